/*
 * Holds the chat line's text in one static field: empty after cinitclone, replaced by setText and
 * set to null by clears.
 */
package unnamed;

/**
 * The chat line the player types into.
 */
public final class ChatUI {
    public static String text;

    static {
        Static.regClass(21);
        cinitclone();
    }

    public static void cinitclone() {
        text = "";
    }

    public static void setText(String value) {
        text = value;
    }

    public static void clears() {
        text = null;
    }
}
