/*
 * A full-screen canvas that forwards painting, key input and pointer input to a Config screen set
 * through setGameScreen, dividing pointer coordinates by its scale factor. The constructor picks
 * the scale from the screen's pixel count and mirrors it into ScaledGraphics.scale, but every
 * branch yields 1, so input passes through unchanged and the scaled-size getters return the raw
 * canvas size.
 */
package app.main;

import javax.microedition.lcdui.Graphics;

import lib.Canvas;

import main.Config;

import unnamed.ScaledGraphics;
import unnamed.Static;

public final class ScalingCanvas extends Canvas {
	/**
	 * Must be set with setGameScreen before the first paint or input event, since every handler
	 * calls it without a null check.
	 */
	private Config gameScreen;
    private int scale = 1;
    private int scaledWidth, scaledHeight;
	public static ScalingCanvas instance;

	public ScalingCanvas() {
        setFullScreenMode(true);
        
        // scaledWidth and scaledHeight are filled only in the first two branches; the getters fall
        // back to getWidth and getHeight whenever scale is 1.
        if (getWidth() * getHeight() > 1920 * 1080) {
        	scale = 1;
        	scaledWidth = getWidth() / scale + 2;
        	scaledHeight = getHeight() / scale + 2;
        	ScaledGraphics.scale = 1;
        }else if (getWidth() * getHeight() > 480 * 320) {
        	scale = 1;
        	scaledWidth = getWidth() / scale + 2;
        	scaledHeight = getHeight() / scale + 2;
        	ScaledGraphics.scale = 1;
        }else{
        	ScaledGraphics.scale = 1;
        }
	}

	public final void setGameScreen(Config screen) {
		this.gameScreen = screen;
	}

    protected final void paint(Graphics g) {
    	gameScreen.paint(g);
    }

	protected final void leyPressed(int key) {
		gameScreen.keyPressed(key);
	}

	protected final void leyReleased(int key) {
		gameScreen.keyReleased(key);
	}

	protected final void pointerDragged(int x, int y) {
		x /= scale;
		y /= scale;
		gameScreen.pointerDragged(x, y);
	}

	protected final void pointerPressed(int x, int y) {
		x /= scale;
		y /= scale;
		gameScreen.pointerPressed(x, y);
	}

	protected final void pointerReleased(int x, int y) {
		x /= scale;
		y /= scale;
		gameScreen.pointerReleased(x, y);
	}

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
	    // Registers id 60 with unnamed.Static.
	    Static.regClass(60);
	    cinitclone();
	}
}
