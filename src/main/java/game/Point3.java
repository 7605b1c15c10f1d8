package game;

import main.Config;

import unnamed.Static;

public final class Point3 {

	public int x;
	public int y;
	public int z;
	public static byte mode;
	public static String keyPrefix;

	static {
		Static.regClass(55);
		cinitclone();
	}

	public Point3(int x, int y, int z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public static byte getSlotMode() {
		if (Config.menu.mode == 2) {
			return 1;
		}
		return 0;
	}

	public static void cinitclone() {
		mode = 86;
		keyPrefix = "CGs";
	}

	public static void clears() {
		mode = 0;
		keyPrefix = null;
	}
}
