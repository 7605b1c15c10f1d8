package app;

import main.Config;

import unnamed.Static;

public final class Vec3 {
    public int x;
    public int y;
    public int z;
    public static byte flag;
    public static String tag;

    public static byte getMode() {
        if (Config.menu.mode == 2) {
            return 1;
        }
        return 0;
    }

    public Vec3(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    static  {
        Static.regClass(55);
        cinitclone();
    }

    public static  void cinitclone() {
        flag = ((byte) 86);
        tag = ("CGs");
    }

    public static void clears()
    {
        flag = 0;
        tag = null;
    }
}
