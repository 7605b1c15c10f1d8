package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Draws the game's sprites by id. No sprite art ships with the game, so each sprite is a blank
 * placeholder: a plain shape of SIZE pixels where the sprite goes.
 */
public final class SpriteDrawer {
    private static final int SIZE = 8;

    static {
        Static.regClass(8);
        cinitclone();
    }

    public static void cinitclone() {
    }

    public static void drawSprite(ScaledGraphics g, int spriteId, int x, int y, int transform, int anchor) {
        drawFrame(g, spriteId, x, y, 0, anchor);
    }

    // anchor 3 centres the shape on x and y, 17 hangs it from x and y, anything else puts its
    // top-left corner there
    public static void drawFrame(ScaledGraphics g, int spriteId, int x, int y, int frame, int anchor) {
        if ((anchor & Graphics.HCENTER) != 0) {
            x -= SIZE / 2;
        }
        if ((anchor & Graphics.VCENTER) != 0) {
            y -= SIZE / 2;
        }
        g.setColor(0x808080);
        g.drawRect(x, y, SIZE - 1, SIZE - 1);
    }

    public static void clears() {
    }
}
