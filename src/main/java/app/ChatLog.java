package app;

import unnamed.Constants;

/**
 * The add-on's log: its messages go to the add-on's chat tab.
 */
public final class ChatLog {
    public static void add(String message) {
        Dispatcher.getInstance().register(Constants.names[0], CheatMenu.getTitle(), message);
    }
}
