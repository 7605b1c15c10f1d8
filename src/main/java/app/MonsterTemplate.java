package app;

import unnamed.Static;

/**
 * A kind of monster from the game data, at its id in templates.
 */
public final class MonsterTemplate {
    public static MonsterTemplate[] templates;
    public int id;
    public String name;

    static {
        Static.regClass(63);
        cinitclone();
    }

    public static void cinitclone() {
        templates = new MonsterTemplate[0];
    }

    public static void clears() {
        templates = null;
    }
}
