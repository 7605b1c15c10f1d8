package app;

import javax.microedition.lcdui.Gauge;

import unnamed.Static;

/**
 * The brightness screen: a level from 0 to 10, kept in the record store "Brightness".
 */
public final class DisplayManager extends FormScreen {
    private static DisplayManager instance;
    private final Gauge level = new Gauge("Độ sáng", true, 10, 10);

    static {
        Static.regClass(69);
        cinitclone();
    }

    public static void cinitclone() {
    }

    public DisplayManager() {
        super("Độ sáng", "Lưu");
        form.append(level);
    }

    public static DisplayManager getInstance() {
        if (instance == null) {
            instance = new DisplayManager();
        }
        return instance;
    }

    protected final void fill() {
        String kept = RecordStore2.getString("Brightness");
        level.setValue(kept.length() == 0 ? 10 : Integer.parseInt(kept));
    }

    protected final String save() throws Exception {
        RecordStore2.setInt("Brightness", level.getValue());
        return "Lưu cài đặt thành công";
    }

    public static void clears() {
        instance = null;
    }
}
