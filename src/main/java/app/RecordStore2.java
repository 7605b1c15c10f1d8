package app;

import javax.microedition.rms.RecordStore;

/**
 * The add-on's values by name, each in a record store of that name with one record.
 */
public final class RecordStore2 {
    // 0 when the value is missing or not a number
    public static int getInt(String name) {
        try {
            return Integer.parseInt(getString(name));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    // "" when the value is missing
    public static String getString(String name) {
        try {
            RecordStore rs = lib.RecordStore.cpenRecordStore(name, false);
            String value = new String(rs.getRecord(1), "UTF-8");
            rs.closeRecordStore();
            return value;
        } catch (Exception e) {
            return "";
        }
    }

    public static void setInt(String name, int value) throws Exception {
        setString(name, String.valueOf(value));
    }

    public static void setString(String name, String value) throws Exception {
        RecordStore rs = lib.RecordStore.cpenRecordStore(name, true);
        byte[] data = value.getBytes("UTF-8");
        if (rs.getNumRecords() == 0) {
            rs.addRecord(data, 0, data.length);
        } else {
            rs.setRecord(1, data, 0, data.length);
        }
        rs.closeRecordStore();
    }
}
