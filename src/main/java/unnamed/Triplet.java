/*
 * Holds a three-entry values array that FollowCamera.render indexes with 0, 1 or 2 from its
 * direction table, plus a single value field; loading the class calls Static.regClass(49) and
 * cinitclone.
 */
package unnamed;

/**
 * Holds three sprite values, picked by direction when drawing.
 */

public final class Triplet {

	public int value;
	public int[] values;

	static {
		Static.regClass(49);
		cinitclone();
	}

	public static void cinitclone() {
		byte[] angles = new byte[25];
		angles[1] = 1;
		angles[2] = 2;
		angles[3] = 1;
		angles[5] = 1;
		angles[6] = 2;
		angles[7] = 1;
		angles[9] = 1;
		angles[10] = 2;
		angles[11] = 1;
		angles[13] = 1;
		angles[14] = 2;
		angles[15] = 1;
		angles[17] = 1;
		angles[18] = 2;
		angles[19] = 1;
		angles[21] = 1;
		angles[22] = 2;
		angles[23] = 1;
		int[] thresh = new int[18];
		thresh[1] = 15;
		thresh[2] = 37;
		thresh[3] = 52;
		thresh[4] = 75;
		thresh[5] = 105;
		thresh[6] = 127;
		thresh[7] = 142;
		thresh[8] = 165;
		thresh[9] = 195;
		thresh[10] = 217;
		thresh[11] = 232;
		thresh[12] = 255;
		thresh[13] = 285;
		thresh[14] = 307;
		thresh[15] = 322;
		thresh[16] = 345;
		thresh[17] = 370;
		int[] frames = new int[16];
		frames[3] = 7;
		frames[4] = 6;
		frames[5] = 6;
		frames[6] = 6;
		frames[7] = 2;
		frames[8] = 2;
		frames[9] = 3;
		frames[10] = 3;
		frames[11] = 4;
		frames[12] = 5;
		frames[13] = 5;
		frames[14] = 5;
		frames[15] = 1;
	}

	public static void clears() {
	}

	/**
	 * values always has exactly three entries, which covers the 0 to 2 range of the angleIndex
	 * entries.
	 */
	public Triplet() {
		values = new int[3];
	}
}
