package app;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextField;

import unnamed.MathUtil;
import unnamed.Static;

/**
 * The auto attack screen ("Tự đánh"): the three options of Settings, each a flag and a value, kept
 * in the record store "AutoAttack" as "flag,flag,flag,value,value,value" and mirrored in
 * PlayerState.
 */
public final class ChatService extends FormScreen {
    private static ChatService instance;
    private final ChoiceGroup flags = new ChoiceGroup("Tự đánh", Choice.MULTIPLE, new String[] {
            "Đánh quái", "Đánh boss", "Đánh người"
        }, new Image[3]);
    private final TextField[] values = {
            new TextField("Bán kính tìm quái:", "", 3, TextField.NUMERIC),
            new TextField("Dừng khi HP dưới (%):", "", 2, TextField.NUMERIC),
            new TextField("Dừng khi MP dưới (%):", "", 2, TextField.NUMERIC)
        };

    static {
        Static.regClass(17);
        cinitclone();
    }

    public static void cinitclone() {
    }

    public ChatService() {
        super("Tự đánh", "Lưu");
        form.append(flags);
        for (int i = 0; i < values.length; i++) {
            form.append(values[i]);
        }
    }

    public static ChatService getInstance() {
        if (instance == null) {
            instance = new ChatService();
        }
        return instance;
    }

    public static void load() {
        String[] kept = MathUtil.split(RecordStore2.getString("AutoAttack"), ",", 0);
        if (kept.length == 6) {
            for (int i = 0; i < 3; i++) {
                Settings.optionFlags[i] = kept[i].equals("true");
                Settings.optionValues[i] = Integer.parseInt(kept[3 + i]);
            }
        }
        mirror();
    }

    private static void mirror() {
        PlayerState.firstOptionEnabled = Settings.optionFlags[0];
        PlayerState.secondOptionEnabled = Settings.optionFlags[1];
        PlayerState.thirdOptionEnabled = Settings.optionFlags[2];
        PlayerState.firstOptionValue = Settings.optionValues[0];
        PlayerState.secondOptionValue = Settings.optionValues[1];
        PlayerState.thirdOptionValue = Settings.optionValues[2];
    }

    protected final void fill() {
        for (int i = 0; i < 3; i++) {
            flags.setSelectedIndex(i, Settings.optionFlags[i]);
            values[i].setString(String.valueOf(Settings.optionValues[i]));
        }
    }

    // An empty or unreadable value keeps the one before.
    protected final String save() throws Exception {
        StringBuffer kept = new StringBuffer();
        for (int i = 0; i < 3; i++) {
            Settings.optionFlags[i] = flags.isSelected(i);
            kept.append(Settings.optionFlags[i]).append(',');
        }
        for (int i = 0; i < 3; i++) {
            try {
                Settings.optionValues[i] = Integer.parseInt(values[i].getString().trim());
            } catch (NumberFormatException e) {
            }
            kept.append(Settings.optionValues[i]).append(i < 2 ? "," : "");
        }
        mirror();
        RecordStore2.setString("AutoAttack", kept.toString());
        return "Lưu cài đặt thành công";
    }

    public static void clears() {
        instance = null;
    }
}
