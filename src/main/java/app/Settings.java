package app;

import main.Config;

import unnamed.Actor;
import unnamed.ScaledGraphics;
import unnamed.Static;
import unnamed.TextUtil;

/**
 * The add-on's toggles and options. Each toggle says when it is switched; enabled is whether any
 * is on. The player's state 0 is free, 1 dead, any other busy.
 */
public final class Settings {
    private static Settings instance;
    public static boolean enabled;
    public static boolean massacre;
    public static boolean autoAttack;
    public static boolean autoRevive;
    public static boolean suspended;
    public static Object selection;
    public static boolean[] optionFlags;
    public static int[] optionValues;

    static {
        Static.regClass(11);
        cinitclone();
    }

    public static void cinitclone() {
        enabled = false;
        massacre = false;
        autoAttack = false;
        autoRevive = false;
        suspended = false;
        selection = null;
        optionFlags = new boolean[3];
        optionValues = new int[]{0, 20, 20};
    }

    public static Settings getInstance() {
        if (instance == null) {
            instance = new Settings();
        }
        return instance;
    }

    public static void setMassacre(boolean on) {
        massacre = on;
        say("tàn sát", on);
    }

    public static void setAutoAttack(boolean on) {
        autoAttack = on;
        say("tự đánh", on);
    }

    public static void setAutoRevive(boolean on) {
        autoRevive = on;
        say("hồi sinh", on);
    }

    private static void say(String name, boolean on) {
        getInstance().refresh();
        ActionSender.getInstance().showMessage(new StringBuffer().append(CheatMenu.getPrefix()).append(name).append(StringTable.get(on ? 12 : 13)).toString());
    }

    public final void refresh() {
        enabled = massacre || autoAttack || autoRevive;
    }

    public static boolean isBlocked() {
        return Actor.getPlayer().state != 0;
    }

    public static boolean isDead() {
        return Actor.getPlayer().state == 1;
    }

    // The toggles that are on, at the bottom left.
    public final void draw(ScaledGraphics g) {
        if (!enabled) {
            return;
        }
        StringBuffer text = new StringBuffer("Auto:");
        if (massacre) {
            text.append(" tàn sát");
        }
        if (autoAttack) {
            text.append(" tự đánh");
        }
        if (autoRevive) {
            text.append(" hồi sinh");
        }
        TextUtil.layoutFont.drawString(g, text.toString(), 2, Config.height - 14, 0);
    }

    public static void clears() {
        instance = null;
        enabled = false;
        massacre = false;
        autoAttack = false;
        autoRevive = false;
        suspended = false;
        selection = null;
        optionFlags = null;
        optionValues = null;
    }
}
