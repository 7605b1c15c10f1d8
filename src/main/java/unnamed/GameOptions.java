package unnamed;

import javax.microedition.lcdui.Command;

import lib.Canvas;
import lib.Display;
import lib.MIDlet;
import lib.TextBox;

/**
 * The text field of the input dialog. Editing it opens a TextBox on the running MIDlet; its OK
 * keeps the typed text, its cancel leaves the text as it was. The running MIDlet and its canvas
 * are recorded here when the game screen starts.
 */
public final class GameOptions {
    /**
     * The midlet is set when the game screen starts. edit cannot show its box without it.
     */
    public static MIDlet midlet;
    public static Canvas canvas;
    public static boolean optionEnabled;
    public String title;
    public String text;
    public int constraints;
    public boolean textBoxClosed;

    static {
        Static.regClass(4);
        cinitclone();
    }

    public static void cinitclone() {
        optionEnabled = false;
    }

    public GameOptions(String title, int constraints) {
        this.title = title;
        // text starts as "" and not null, because the dialog's paint takes its length.
        this.text = "";
        this.constraints = constraints;
    }

    public final String getText() {
        return text;
    }

    public final void onTextEntered(String value) {
        text = value;
    }

    public final void edit() {
        // The box takes at most 100 characters and starts with the current text.
        TextBox textBox = new TextBox(title, text, 100, constraints);
        textBox.addCommand(new Command(Constants.okLabel, Command.OK, 0));
        textBox.addCommand(new Command(Constants.cancelLabel, Command.CANCEL, 1));
        textBox.setCommandListener(new TextBoxListener(this, textBox));
        // The flag is reset before the box opens, so it only tells about this box.
        textBoxClosed = false;
        Display.getDisplay(midlet).setCurrent(textBox);
    }

    public static void clears() {
        midlet = null;
        canvas = null;
        optionEnabled = false;
    }
}
