package app;

import unnamed.Static;

/**
 * The add-on's mirrors of its settings, kept equal to the values on the settings screens.
 */
public final class PlayerState {
    public static boolean firstOptionEnabled;
    public static boolean secondOptionEnabled;
    public static boolean thirdOptionEnabled;
    public static int firstOptionValue;
    public static int secondOptionValue;
    public static int thirdOptionValue;
    public static boolean autoSupportSkill;
    public static boolean autoHp;
    public static boolean autoMp;
    public static int foodLevel;
    public static int hpThreshold;
    public static int mpThreshold;
    public static boolean loaded;

    static {
        Static.regClass(58);
        cinitclone();
    }

    public static void cinitclone() {
        secondOptionValue = 20;
        thirdOptionValue = 20;
        hpThreshold = 20;
        mpThreshold = 20;
    }

    public static void clears() {
        firstOptionEnabled = false;
        secondOptionEnabled = false;
        thirdOptionEnabled = false;
        firstOptionValue = 0;
        secondOptionValue = 0;
        thirdOptionValue = 0;
        autoSupportSkill = false;
        autoHp = false;
        autoMp = false;
        foodLevel = 0;
        hpThreshold = 0;
        mpThreshold = 0;
        loaded = false;
    }
}
