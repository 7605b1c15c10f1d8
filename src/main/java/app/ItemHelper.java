package app;

import java.util.Vector;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;

import unnamed.Item;
import unnamed.ItemCache;
import unnamed.MathUtil;
import unnamed.Static;

/**
 * The pickup list: the items to pick up, kept in the record store "PickupList" as "id:type"
 * entries. Its screen lists them; unticking one and saving takes it off.
 */
public final class ItemHelper extends FormScreen {
    public static Vector pickupList;
    private ChoiceGroup choices;

    static {
        Static.regClass(57);
        cinitclone();
    }

    public static void cinitclone() {
        pickupList = new Vector();
    }

    public ItemHelper() {
        super("Nhặt đồ", "Lưu");
    }

    public static void load() {
        pickupList = new Vector();
        String[] entries = MathUtil.split(RecordStore2.getString("PickupList"), ",", 0);
        for (int i = 0; i < entries.length; i++) {
            if (entries[i].length() > 0) {
                pickupList.addElement(entries[i]);
            }
        }
    }

    public static void addToPickupList(int itemId, int itemType) {
        String entry = new StringBuffer().append(itemId).append(':').append(itemType).toString();
        if (!pickupList.contains(entry)) {
            pickupList.addElement(entry);
        }
        try {
            store();
            Notifier.show(new StringBuffer("Đã thêm ").append(nameOf(entry)).append(" vào d.s nhặt").toString(), 150, ColorPalette.notice);
        } catch (Exception e) {
            Notifier.show("Lỗi. Không thể lưu dữ liệu!", 150, ColorPalette.notice);
        }
    }

    private static void store() throws Exception {
        StringBuffer text = new StringBuffer();
        for (int i = 0; i < pickupList.size(); i++) {
            text.append(i == 0 ? "" : ",").append(pickupList.elementAt(i));
        }
        RecordStore2.setString("PickupList", text.toString());
    }

    private static String nameOf(String entry) {
        Item item = ItemCache.get(Short.parseShort(entry.substring(0, entry.indexOf(':'))));
        return item == null ? entry : item.name;
    }

    protected final void fill() {
        form.deleteAll();
        choices = new ChoiceGroup("Danh sách nhặt", Choice.MULTIPLE);
        for (int i = 0; i < pickupList.size(); i++) {
            choices.append(nameOf((String) pickupList.elementAt(i)), null);
            choices.setSelectedIndex(i, true);
        }
        form.append(choices);
    }

    protected final String save() throws Exception {
        for (int i = pickupList.size() - 1; i >= 0; i--) {
            if (!choices.isSelected(i)) {
                pickupList.removeElementAt(i);
            }
        }
        store();
        return "Lưu cài đặt thành công";
    }

    public static void clears() {
        pickupList = null;
    }
}
