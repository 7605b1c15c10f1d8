/*
 * Handles the commands of a text entry box: only the command labelled Constants.okLabel hands the
 * typed text to the options screen, and every command returns the display to the full-screen game
 * canvas and marks the box closed.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

import lib.Display;
import lib.TextBox;

public final class TextBoxListener implements CommandListener {

	private GameOptions screen;
	private final TextBox textBox;

	TextBoxListener(GameOptions screen, TextBox textBox) {
		this.screen = screen;
		this.textBox = textBox;
	}

	public final void commandAction(Command m, Displayable d) {
		if (m.getLabel().equals(Constants.okLabel)) {
			screen.onTextEntered(textBox.getString());
		}
		Display.getDisplay(GameOptions.midlet).setCurrent(GameOptions.canvas);
		GameOptions.canvas.setFullScreenMode(true);
		screen.textBoxClosed = true;
	}
}
