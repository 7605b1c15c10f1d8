package app.settings;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreNotOpenException;

/**
 * Record store housekeeping.
 */
public final class RecordStoreUtil {
    // Closes every opening of the store, then deletes it; one that is not there is left.
    public static void deleteStore(String name) {
        try {
            RecordStore rs = RecordStore.openRecordStore(name, false);
            try {
                while (true) {
                    rs.closeRecordStore();
                }
            } catch (RecordStoreNotOpenException e) {
            }
            RecordStore.deleteRecordStore(name);
        } catch (Exception e) {
        }
    }
}
