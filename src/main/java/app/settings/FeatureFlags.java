/*
 * Holds three static boolean switches, set to their defaults by cinitclone when the class is
 * registered and loaded, and zeroed by clears; only the automatic private message switch starts
 * on.
 */
package app.settings;

import unnamed.Static;

/**
 * The first three options of the form "Khác".
 */
public final class FeatureFlags {
    public static boolean autoPrivateMsg;
    public static boolean suicideOnNoMp;
    public static boolean disableTbl;

    static {
        Static.regClass(71);
        cinitclone();
    }

    public static void cinitclone() {
        autoPrivateMsg = true;
        suicideOnNoMp = false;
        disableTbl = false;
    }

    public static void clears() {
        autoPrivateMsg = false;
        suicideOnNoMp = false;
        disableTbl = false;
    }
}
