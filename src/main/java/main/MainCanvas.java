/*
 * A full-screen canvas that passes painting, key input and pointer input to the Config scene set
 * by setScene, mapping touch coordinates from device pixels into a smaller logical space. The
 * scale factor is fixed in the constructor from the screen's pixel count and mirrored into
 * ScaledGraphics.scale.
 */
package main;

import javax.microedition.lcdui.Graphics;

import lib.Canvas;

import unnamed.ScaledGraphics;
import unnamed.Static;

public final class MainCanvas extends Canvas {
    private Config scene;
    private int scale = 1;
    private int scaledWidth, scaledHeight;
    public static MainCanvas instance;

    public MainCanvas() {
        setFullScreenMode(true);
        
        // More than 2,073,600 pixels gives scale 4, more than 153,600 gives 3, and anything else
        // gives 1. For example, 1280 by 720 is 921,600 pixels, so scale is 3 and the scaled size
        // is 1280/3+2 = 428 by 720/3+2 = 242.
        if (getWidth() * getHeight() > 1920 * 1080) {
        	scale = 4;
        	scaledWidth = getWidth() / scale + 2;
        	scaledHeight = getHeight() / scale + 2;
        	ScaledGraphics.scale = 4;
        }else if (getWidth() * getHeight() > 480 * 320) {
        	scale = 3;
        	scaledWidth = getWidth() / scale + 2;
        	scaledHeight = getHeight() / scale + 2;
        	ScaledGraphics.scale = 3;
        }else{
        	ScaledGraphics.scale = 1;
        }
    }

    public final void setScene(Config screen) {
        this.scene = screen;
    }

    protected final void PAINT(Graphics g) {
        scene.paint(g);
    }

    protected final void leyPressed(int key) {
        scene.keyPressed(key);
    }

    protected final void leyReleased(int key) {
        scene.keyReleased(key);
    }

    protected final void pointerDragged(int x, int y) {
        // With scale 3, a touch at (900, 600) reaches the scene as (300, 200); integer division
        // drops any remainder.
        x /= scale;
        y /= scale;
        scene.pointerDragged(x, y);
    }

    protected final void pointerPressed(int x, int y) {
        x /= scale;
        y /= scale;
        scene.pointerPressed(x, y);
    }

    protected final void pointerReleased(int x, int y) {
        x /= scale;
        y /= scale;
        scene.pointerReleased(x, y);
    }

    /**
     * scaledHeight stays 0 when scale is 1, hence the fallback to getHeight.
     */
    public final int getScaledHeight() {
        return scale == 1 ? getHeight() : scaledHeight;
    }

    public final int getScaledWidth() {
        return scale == 1 ? getWidth() : scaledWidth;
    }

    public static void clears() {
        instance = null;
    }
    
    public static void cinitclone() {}

    static {
        Static.regClass(43);
        cinitclone();
    }
}
