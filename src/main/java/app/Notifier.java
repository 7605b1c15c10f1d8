package app;

import java.util.Vector;

import unnamed.Static;

/**
 * Notices over the game screen, each shown for a number of frames in its colour; Renderer draws
 * them.
 */
public final class Notifier {
    public static Vector notices;
    public String text;
    public int frames;
    public int colour;

    static {
        Static.regClass(52);
        cinitclone();
    }

    public static void cinitclone() {
        notices = new Vector();
    }

    public static void show(String text, int frames, int colour) {
        Notifier notice = new Notifier();
        notice.text = text;
        notice.frames = frames;
        notice.colour = colour;
        notices.addElement(notice);
    }

    public static void clears() {
        notices = null;
    }
}
