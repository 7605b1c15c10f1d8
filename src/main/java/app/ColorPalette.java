package app;

/**
 * The add-on's colours.
 */
public final class ColorPalette {
    public static final int notice = 0xFFFF00;
}
