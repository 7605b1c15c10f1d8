package app;

import javax.microedition.lcdui.TextField;

import unnamed.Static;

/**
 * The configuration screen: the AutoProc percentage, kept in the record store "AutoProc", which
 * the add-on reads when it starts.
 */
public final class ConfigMenu extends FormScreen {
    public static ConfigMenu instance;
    private final TextField autoProc = new TextField("AutoProc (%):", "", 3, TextField.NUMERIC);

    static {
        Static.regClass(68);
        cinitclone();
    }

    public static void cinitclone() {
    }

    public ConfigMenu() {
        super("Cấu hình", "Lưu");
        form.append(autoProc);
    }

    protected final void fill() {
        autoProc.setString(String.valueOf(RecordStore2.getInt("AutoProc")));
    }

    protected final String save() throws Exception {
        RecordStore2.setInt("AutoProc", Integer.parseInt(autoProc.getString().trim()));
        return "Lưu cài đặt thành công";
    }

    public static void clears() {
        instance = null;
    }
}
