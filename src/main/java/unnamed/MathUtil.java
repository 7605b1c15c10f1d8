/*
 * Static helpers sharing one Random: angle and the two projections convert between a vector and a
 * whole-degree angle with a length, the random helpers draw bounded integers, and split cuts a
 * string at a delimiter.
 */
package unnamed;

import java.util.Random;
import java.util.Vector;

/**
 * Angles in whole degrees from 0 to 359, measured from the x axis towards y.
 */
public final class MathUtil {
    private static Random random;

    static {
        Static.regClass(31);
        cinitclone();
    }

    public static void cinitclone() {
        random = new Random();
    }

    public static int angle(int dx, int dy) {
        int degrees = (int) Math.round(Math.toDegrees(Math.atan2(dy, dx)));
        // atan2 gives -180 to 180 degrees; adding 360 and taking the remainder maps -90 to 270 and
        // 180 to 180, so the result is always 0 to 359.
        return (degrees + 360) % 360;
    }

    public static int projectX(int angle, int length) {
        // Angle 90 with length 10 gives x 0 and, through projectY, y 10.
        return (int) Math.round(length * Math.cos(Math.toRadians(angle)));
    }

    public static int projectY(int angle, int length) {
        return (int) Math.round(length * Math.sin(Math.toRadians(angle)));
    }

    public static int abs(int value) {
        return value < 0 ? -value : value;
    }

    // 0 to bound - 1
    public static int randomBelow(int bound) {
        return random.nextInt(bound);
    }

    // min to max, both included
    public static int randomBetween(int min, int max) {
        // For 3 to 5 this draws nextInt(3) and adds 3; max below min makes the bound non-positive,
        // which nextInt rejects with IllegalArgumentException.
        return min + random.nextInt(max - min + 1);
    }

    // Splits text at each delimiter, from index start on.
    public static String[] split(String text, String delimiter, int start) {
        Vector parts = new Vector();
        int next;
        // Adjacent delimiters and ones at either end give empty parts: "a,,b" with "," gives "a",
        // "", "b", and an empty text gives one empty part.
        while ((next = text.indexOf(delimiter, start)) != -1) {
            parts.addElement(text.substring(start, next));
            start = next + delimiter.length();
        }
        parts.addElement(text.substring(start));
        String[] result = new String[parts.size()];
        parts.copyInto(result);
        return result;
    }

    public static void clears() {
        random = null;
    }
}
