package app;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextField;

import unnamed.Static;

/**
 * The auto chat screen: the text to say and whether to say it, kept in the record stores
 * "AutoChat" and "AutoChatOn".
 */
public final class ChatMenu extends FormScreen {
    public static ChatMenu instance;
    private final TextField text = new TextField("Nội dung:", "", 100, TextField.ANY);
    private final ChoiceGroup on = new ChoiceGroup("Auto chat", Choice.MULTIPLE, new String[] {"Bật"}, new Image[1]);

    static {
        Static.regClass(65);
        cinitclone();
    }

    public static void cinitclone() {
    }

    public ChatMenu() {
        super("Auto chat", "Lưu");
        form.append(text);
        form.append(on);
    }

    protected final void fill() {
        text.setString(RecordStore2.getString("AutoChat"));
        on.setSelectedIndex(0, RecordStore2.getInt("AutoChatOn") == 1);
    }

    protected final String save() throws Exception {
        RecordStore2.setString("AutoChat", text.getString());
        RecordStore2.setInt("AutoChatOn", on.isSelected(0) ? 1 : 0);
        return "Lưu cài đặt thành công";
    }

    public static void clears() {
        instance = null;
    }
}
