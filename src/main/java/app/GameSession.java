package app;

import unnamed.DataManager;
import unnamed.Static;

/**
 * The add-on's session: the guide text shipped in guide.txt, the pickup list's screen, and its
 * flags.
 */
public final class GameSession {
    private static GameSession instance;
    public static boolean initialized;
    public static boolean pending;
    public static boolean locked;
    public static boolean holding;
    public String guideText;
    public ItemHelper pickupMenu;

    static {
        Static.regClass(56);
        cinitclone();
    }

    public static void cinitclone() {
        initialized = false;
        pending = false;
        locked = false;
        holding = false;
    }

    public static GameSession getInstance() {
        if (instance == null) {
            instance = new GameSession();
        }
        return instance;
    }

    public static void load() {
        getInstance().guideText = DataManager.readText("/guide.txt");
        getInstance().pickupMenu = new ItemHelper();
    }

    public static void clears() {
        instance = null;
        initialized = false;
        pending = false;
        locked = false;
        holding = false;
    }
}
