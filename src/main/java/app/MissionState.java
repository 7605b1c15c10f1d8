package app;

import unnamed.Static;

/**
 * The daily missions: started on or off on a thread of their own. While running, the overlay shows
 * the mission count and the kills of the monster at monsterIndex.
 */
public final class MissionState extends Thread {
    public static boolean running;
    public static int monsterIndex;
    public static int missionCount;
    public static int killed;
    public static int required;
    private final boolean on;

    static {
        Static.regClass(54);
        cinitclone();
    }

    public static void cinitclone() {
        running = false;
        monsterIndex = -1;
        missionCount = 0;
        killed = 0;
        required = 0;
    }

    public MissionState(boolean on) {
        this.on = on;
    }

    public final void run() {
        running = on;
        if (!on) {
            monsterIndex = -1;
        }
    }

    public static void clears() {
        running = false;
        monsterIndex = 0;
        missionCount = 0;
        killed = 0;
        required = 0;
    }
}
