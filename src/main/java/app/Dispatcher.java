package app;

import unnamed.MenuController;
import unnamed.Static;

/**
 * Puts the add-on's messages into the game's chat tabs.
 */
public final class Dispatcher {
    private static Dispatcher instance;

    static {
        Static.regClass(61);
        cinitclone();
    }

    public static void cinitclone() {
    }

    public static Dispatcher getInstance() {
        if (instance == null) {
            instance = new Dispatcher();
        }
        return instance;
    }

    // Adds the message from sender to the tab, opening the tab first if it is not there.
    public final void register(String tab, String sender, String message) {
        MenuController.getInstance().setItemValue(tab, sender, message);
    }

    public static void clears() {
        instance = null;
    }
}
