package app.settings;

import unnamed.Static;

/**
 * The settings of the form "Khác", kept in the record store named storePrefix plus "Other".
 */
public final class BotConfig {
    /**
     * storePrefix is "Bot", so the settings store is named "BotOther" until the prefix changes.
     */
    public static String storePrefix;
    public static int[] thresholds;
    public static boolean[] autoFlags;
    public static boolean[] trainingFlags;
    public static boolean autoBuyFood;
    public static boolean bossAlert;

    static {
        Static.regClass(70);
        cinitclone();
    }

    public static void cinitclone() {
        storePrefix = "Bot";
        // The thresholds start at 0, 20 and 20. Every auto and training flag starts off, and both
        // bools start on.
        thresholds = new int[]{0, 20, 20};
        autoFlags = new boolean[3];
        trainingFlags = new boolean[5];
        autoBuyFood = true;
        bossAlert = true;
    }

    // Reloads the settings from the store, or the defaults when there is none.
    public static void reset() {
        SettingsScreen.loadFromStore();
    }

    public static void clears() {
        // After clears every array is null, so cinitclone must run again before any reader indexes
        // them.
        storePrefix = null;
        thresholds = null;
        autoFlags = null;
        trainingFlags = null;
        autoBuyFood = false;
        bossAlert = false;
    }
}
