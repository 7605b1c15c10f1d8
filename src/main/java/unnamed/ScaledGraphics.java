/*
 * Wraps an lcdui Graphics and multiplies every coordinate and size by the static scale before
 * passing it on, so callers draw in unscaled units. The translate getters and image sizes divide
 * by scale on the way back, and colors pass through unchanged.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ScaledGraphics {
	public Graphics graphics;
	/**
	 * Shared by every instance; cinitclone sets it to 1 when the class loads.
	 */
	public static int scale;

	public static void cinitclone() {
		scale = 1;
	}

	public ScaledGraphics(Graphics graphics) {
		this.graphics = graphics;
	}

	public final void drawImage(Image image, int x, int y, int anchor) {
		x *= scale;
		y *= scale;
		graphics.drawImage(image, x, y, anchor);
	}

	public final void drawLine(int x1, int y1, int x2, int y2) {
		x1 *= scale;
		y1 *= scale;
		x2 *= scale;
		y2 *= scale;
		graphics.drawLine(x1, y1, x2, y2);
	}

	/**
	 * Example at scale 2: drawRect(10, 5, 20, 8) draws at (20, 10) with a size of 40 by 16.
	 */
	public final void drawRect(int x, int y, int width, int height) {
		x *= scale;
		y *= scale;
		width *= scale;
		height *= scale;
		graphics.drawRect(x, y, width, height);
	}

	/**
	 * The source rectangle is scaled too, matching getWidth and getHeight, which treat image
	 * pixels as scaled units.
	 */
	public final void drawRegion(Image image, int srcX, int srcY, int width, int height, int transform, int x, int y, int anchor) {
		x *= scale;
		y *= scale;
		srcX *= scale;
		srcY *= scale;
		width *= scale;
		height *= scale;
		graphics.drawRegion(image, srcX, srcY, width, height, transform, x, y, anchor);
	}

	public final void drawRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight) {
		x *= scale;
		y *= scale;
		width *= scale;
		height *= scale;
		arcWidth *= scale;
		arcHeight *= scale;
		graphics.drawRoundRect(x, y, width, height, arcWidth, arcHeight);
	}

	public final void fillRect(int x, int y, int width, int height) {
		x *= scale;
		y *= scale;
		width *= scale;
		height *= scale;


		graphics.fillRect(x, y, width, height);
	}

	public final void fillRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight) {
		x *= scale;
		y *= scale;
		width *= scale;
		height *= scale;
		arcWidth *= scale;
		arcHeight *= scale;
		graphics.fillRoundRect(x, y, width, height, arcWidth, arcHeight);
	}

	/**
	 * Integer division: a translation of 15 device pixels at scale 2 reads back as 7.
	 */
	public final int getTranslateX() {
		return graphics.getTranslateX() / scale;
	}

	public final int getTranslateY() {
		return graphics.getTranslateY() / scale;
	}

	public final void setClip(int x, int y, int width, int height) {
		x *= scale;
		y *= scale;

		width *= scale;
		height *= scale;
		graphics.setClip(x, y, width, height);
	}

	public final void setColor(int color) {
		graphics.setColor(color);
	}

	public final void translate(int x, int y) {
		x *= scale;
		y *= scale;
		graphics.translate(x, y);
	}

	/**
	 * Leaves graphics null, so it must be assigned before any draw call.
	 */
	public ScaledGraphics() {
	}

	public static int getWidth(Image image) {
		return image.getWidth() / scale;
	}

	public static int getHeight(Image image) {
		return image.getHeight() / scale;
	}

	static {
		Static.regClass(47);
		cinitclone();
	}

	public static void clears() {
		scale = 0;
	}
}
