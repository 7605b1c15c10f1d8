package app;

import java.util.Hashtable;

import unnamed.Static;

/**
 * The code's hidden strings, by number or by name. None ships with the program: the table starts
 * empty and answers "" for what it lacks.
 */
public final class StringTable {
    private static Hashtable table;

    static {
        Static.regClass(51);
        cinitclone();
    }

    public static void cinitclone() {
        table = new Hashtable();
    }

    public static String get(int id) {
        return get(String.valueOf(id));
    }

    public static String get(String key) {
        String text = (String) table.get(key);
        return text == null ? "" : text;
    }

    public static void clears() {
        table = null;
    }
}
