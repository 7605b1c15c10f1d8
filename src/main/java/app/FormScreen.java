package app;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

import lib.Display;
import lib.Form;

import unnamed.GameOptions;

/**
 * An add-on screen in the style of the settings form: its fields on a form with a save and a
 * cancel command. Both go back to the game's canvas; save keeps the fields first and shows what it
 * answers, or the error notice when it fails.
 */
public abstract class FormScreen implements CommandListener {
    protected final Form form;
    private final Command saveCommand;
    private final Command cancelCommand = new Command("Hủy", Command.CANCEL, 1);

    protected FormScreen(String title, String saveLabel) {
        form = new Form(title);
        saveCommand = new Command(saveLabel, Command.OK, 0);
        form.addCommand(saveCommand);
        form.addCommand(cancelCommand);
        form.setCommandListener(this);
    }

    public final void show() {
        fill();
        Display.getDisplay(GameOptions.midlet).setCurrent(form);
    }

    public final void commandAction(Command command, Displayable displayable) {
        Display.getDisplay(GameOptions.midlet).setCurrent(GameOptions.canvas);
        if (command == saveCommand) {
            String done;
            try {
                done = save();
            } catch (Exception e) {
                done = "Lỗi. Không thể lưu dữ liệu!";
            }
            if (done != null) {
                Notifier.show(done, 150, ColorPalette.notice);
            }
        }
    }

    // Puts the kept values into the fields.
    protected abstract void fill();

    // Keeps the fields; answers the notice to show, or null for none.
    protected abstract String save() throws Exception;
}
