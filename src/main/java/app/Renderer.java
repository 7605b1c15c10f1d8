package app;

import javax.microedition.lcdui.Graphics;

import main.Config;

import unnamed.ScaledGraphics;
import unnamed.Static;

/**
 * Draws the add-on's notices at the top of the screen, one frame off each at every draw, and drops
 * those whose frames are spent.
 */
public final class Renderer {
    static {
        Static.regClass(5);
        cinitclone();
    }

    public static void cinitclone() {
    }

    public static void draw(ScaledGraphics g) {
        for (int i = Notifier.notices.size() - 1; i >= 0; i--) {
            Notifier notice = (Notifier) Notifier.notices.elementAt(i);
            g.graphics.setColor(notice.colour);
            g.graphics.drawString(notice.text, Config.width / 2 * ScaledGraphics.scale, (4 + i * 14) * ScaledGraphics.scale, Graphics.TOP | Graphics.HCENTER);
            if (--notice.frames <= 0) {
                Notifier.notices.removeElementAt(i);
            }
        }
    }

    public static void clears() {
    }
}
