package unnamed;

/**
 * A monster in the world: its id, position and size.
 */
public final class Monster {
    /**
     * Nothing is set up or cleared for this class; cinitclone and clears are empty.
     */
    public int id;
    public int x;
    public int y;
    public int width;
    public int height;

    static {
        Static.regClass(29);
        cinitclone();
    }

    public static void cinitclone() {
    }

    public static void clears() {
    }
}
