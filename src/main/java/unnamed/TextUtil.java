package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * A font of the game in one colour. Sizes and positions are in the screen's scaled pixels.
 */
public final class TextUtil {
    public static TextUtil layoutFont;
    public static TextUtil bubbleFont;
    private final Font font;
    private final int color;

    static {
        Static.regClass(13);
        cinitclone();
    }

    public static void cinitclone() {
        layoutFont = new TextUtil(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL), 0xFFFFFF);
        bubbleFont = new TextUtil(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL), 0);
    }

    public TextUtil(Font font, int color) {
        this.font = font;
        this.color = color;
    }

    public final int width(String text) {
        return font.stringWidth(text) / ScaledGraphics.scale;
    }

    // Breaks text at spaces into lines no wider than width; a longer word stands on its own line.
    public final String[] wrap(String text, int width) {
        Vector lines = new Vector();
        String line = "";
        String[] words = MathUtil.split(text, " ", 0);
        for (int i = 0; i < words.length; i++) {
            String candidate = line.length() == 0 ? words[i] : line + " " + words[i];
            if (line.length() > 0 && width(candidate) > width) {
                lines.addElement(line);
                line = words[i];
            } else {
                line = candidate;
            }
        }
        lines.addElement(line);
        String[] result = new String[lines.size()];
        lines.copyInto(result);
        return result;
    }

    // align 0 draws from x to the right, 1 ends at x, 2 centres on x
    public final void drawString(ScaledGraphics g, String text, int x, int y, int align) {
        int anchor = align == 2 ? Graphics.HCENTER : align == 1 ? Graphics.RIGHT : Graphics.LEFT;
        g.graphics.setFont(font);
        g.graphics.setColor(color);
        g.graphics.drawString(text, x * ScaledGraphics.scale, y * ScaledGraphics.scale, anchor | Graphics.TOP);
    }

    public static void clears() {
        layoutFont = null;
        bubbleFont = null;
    }
}
