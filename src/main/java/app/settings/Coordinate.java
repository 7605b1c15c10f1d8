package app.settings;

import main.Config;

import unnamed.Static;

public final class Coordinate {

    public Coordinate(int x, int y, int z) {
        this.coordX = x;
        this.coordY = y;
        this.coordZ = z;
    }

    public static byte getFlag() {
        if(Config.menu.mode == 2) return 1;
        return 0;
    }

    public static void cinitclone() {
        code = 86;
        label = "CGs";
    }

    static {
        Static.regClass(55);
        cinitclone();
    }

    public static void clears() {
        code = 0;
        label = null;
    }

    public int coordX;

    public int coordY;

    public int coordZ;

    public static byte code;

    public static String label;
}
