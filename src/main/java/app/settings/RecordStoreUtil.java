package app.settings;

import javax.microedition.rms.RecordStore;

/**
 * Record store housekeeping.
 */
public final class RecordStoreUtil {
    // Deletes the store; one that is not there or cannot go is left.
    public static void deleteStore(String name) {
        // Every exception is dropped, so the caller cannot tell whether the store is gone.
        try {
            RecordStore.deleteRecordStore(name);
        } catch (Exception e) {
        }
    }
}
