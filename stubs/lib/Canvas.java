/*
 * Stand-in for the multi-MIDlet host's runtime class lib.Canvas: hands on to
 * javax.microedition.lcdui.Canvas under the host's renamed entry points.
 */
package lib;

import javax.microedition.lcdui.Graphics;

public abstract class Canvas extends javax.microedition.lcdui.Canvas {
	protected void paint(Graphics g) {
		PAINT(g);
	}

	protected void keyPressed(int keyCode) {
		leyPressed(keyCode);
	}

	protected void keyReleased(int keyCode) {
		leyReleased(keyCode);
	}

	protected void PAINT(Graphics g) {
	}

	protected void leyPressed(int keyCode) {
	}

	protected void leyReleased(int keyCode) {
	}
}
