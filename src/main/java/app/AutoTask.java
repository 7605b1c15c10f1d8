package app;

import unnamed.Static;

/**
 * Whether the add-on's auto task runs.
 */
public final class AutoTask {
    public static boolean active;

    static {
        Static.regClass(53);
        cinitclone();
    }

    public static void cinitclone() {
        active = false;
    }

    public static void clears() {
        active = false;
    }
}
