package app;

import static app.AngelChipTest.backHome;
import static app.AngelChipTest.choose;
import static app.AngelChipTest.form;
import static app.AngelChipTest.hasNotice;
import static app.AngelChipTest.openAddon;
import static app.AngelChipTest.openItem;
import static app.AngelChipTest.waitNotice;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordStore;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import app.settings.BotConfig;
import app.settings.FeatureFlags;
import app.settings.SettingsScreen;
import main.Config;
import support.Emulator;
import unnamed.Actor;

/** Jobs 6 and 7: the settings menu's screens and the settings form "Khác". */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SettingsTest {
    private static final String STORE = "BotOther";
    private static final String SAVED = "Lưu cài đặt thành công";
    private static final String FAILED = "Lỗi. Không thể lưu dữ liệu!";

    @BeforeClass
    public static void start() throws Exception {
        Emulator.start("app.main.AngelChip");
        Emulator.login("dave", "pw");
    }

    @Before
    public void before() throws Exception {
        AngelChipTest.home();
        Notifier.notices.removeAllElements();
    }

    // Opens the settings menu's entry at row.
    private static void openSetting(int row) throws Exception {
        AngelChipTest.home();
        openAddon();
        choose(5);
        choose(row);
    }

    private static boolean[] selected(ChoiceGroup group) {
        boolean[] flags = new boolean[group.size()];
        group.getSelectedFlags(flags);
        return flags;
    }

    static boolean storeExists() {
        String[] names = RecordStore.listRecordStores();
        return names != null && Arrays.asList(names).contains(STORE);
    }

    // Fills the form "Khác" (null leaves a field as shown) and saves it.
    static void saveOther(int level, String food, String hp, String mp) throws Exception {
        Actor.getPlayer().level = level;
        openSetting(6);
        Form form = form("Cài đặt chung");
        String[] values = {food, hp, mp};
        for (int i = 0; i < 3; i++) {
            if (values[i] != null) {
                ((TextField) form.get(1 + i)).setString(values[i]);
            }
        }
        Notifier.notices.removeAllElements();
        Emulator.command("Lưu");
        backHome();
    }

    @Test
    public void settingsMenuOpensEachScreen() throws Exception {
        openItem(0);
        choose(1);
        String[] titles = {"Tự đánh", "Nhặt đồ", "Auto chat", "Auto sms", "Cấu hình", "Độ sáng", "Cài đặt chung"};
        for (int row = 0; row < titles.length; row++) {
            openSetting(row);
            Form form = form(titles[row]);
            if (row == 1) {
                ChoiceGroup list = (ChoiceGroup) form.get(0);
                assertEquals(1, list.size());
                assertEquals("Bình máu nhỏ", list.getString(0));
                assertTrue(list.isSelected(0));
            }
            Emulator.command("Hủy");
            backHome();
            assertEquals(0, Config.menu.mode);
        }
    }

    @Test
    public void autoSmsSendsThroughTheStandInAndCallsBack() throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true, "UTF-8"));
        try {
            openSetting(3);
            Form form = form("Auto sms");
            ((TextField) form.get(0)).setString("0912345678");
            ((TextField) form.get(1)).setString("xin chào");
            Emulator.command("Gửi");
            backHome();
            waitNotice("Đã gửi tin nhắn tới 0912345678");
            assertTrue(printed.toString("UTF-8").contains("SMS to 0912345678: xin chào"));

            openSetting(3);
            form = form("Auto sms");
            assertEquals("0912345678", ((TextField) form.get(0)).getString());
            ((TextField) form.get(0)).setString("");
            Emulator.command("Gửi");
            waitNotice("Gửi tin nhắn thất bại");
        } finally {
            System.setOut(out);
        }
    }

    @Test
    public void autoAttackKeepsItsOptionsAndMirrors() throws Exception {
        openSetting(0);
        Form form = form("Tự đánh");
        ((ChoiceGroup) form.get(0)).setSelectedIndex(1, true);
        ((TextField) form.get(1)).setString("150");
        ((TextField) form.get(2)).setString("");
        ((TextField) form.get(3)).setString("-");
        Emulator.command("Lưu");
        waitNotice(SAVED);
        assertArrayEquals(new boolean[] {false, true, false}, Settings.optionFlags);
        assertArrayEquals(new int[] {150, 20, 20}, Settings.optionValues);
        assertTrue(PlayerState.secondOptionEnabled);
        assertEquals(150, PlayerState.firstOptionValue);
        assertEquals("false,true,false,150,20,20", RecordStore2.getString("AutoAttack"));
        Settings.optionValues[0] = 1;
        ChatService.load();
        assertEquals(150, Settings.optionValues[0]);
    }

    @Test
    public void pickupListDropsUntickedEntries() throws Exception {
        ItemHelper.addToPickupList(2, 0);
        openSetting(1);
        ChoiceGroup list = (ChoiceGroup) form("Nhặt đồ").get(0);
        int at = ItemHelper.pickupList.indexOf("2:0");
        assertEquals("Bình mana nhỏ", list.getString(at));
        list.setSelectedIndex(at, false);
        Emulator.command("Lưu");
        waitNotice(SAVED);
        assertFalse(ItemHelper.pickupList.contains("2:0"));
        assertFalse(RecordStore2.getString("PickupList").contains("2:0"));
    }

    @Test
    public void settingsFormShowsDefaultsSavesSixteenRecordsAndLoadsThemBack() throws Exception {
        if (storeExists()) {
            RecordStore.deleteRecordStore(STORE);
        }
        BotConfig.thresholds[0] = 0;
        Actor.getPlayer().level = 50;
        openSetting(6);
        Form form = form("Cài đặt chung");
        ChoiceGroup features = (ChoiceGroup) form.get(0);
        ChoiceGroup training = (ChoiceGroup) form.get(4);
        assertArrayEquals(new boolean[] {true, false, false, false, true, false, false, true}, selected(features));
        assertEquals("0", ((TextField) form.get(1)).getString());
        assertEquals("20", ((TextField) form.get(2)).getString());
        assertEquals("20", ((TextField) form.get(3)).getString());
        assertArrayEquals(new boolean[5], selected(training));

        features.setSelectedIndex(0, false);
        features.setSelectedIndex(3, true);
        features.setSelectedIndex(6, true);
        training.setSelectedIndex(2, true);
        ((TextField) form.get(1)).setString("45");
        ((TextField) form.get(2)).setString("5");
        ((TextField) form.get(3)).setString("95");
        Emulator.command("Lưu");
        backHome();
        waitNotice(SAVED);
        assertEquals(7, Config.menu.items.size());
        assertEquals("Khác", Emulator.menuCaption(6));

        String[] expected = {"false", "false", "false", "true", "true", "false", "true", "40", "10", "90",
            "false", "false", "true", "false", "false", "true"};
        RecordStore rs = RecordStore.openRecordStore(STORE, false);
        assertEquals(16, rs.getNumRecords());
        for (int i = 0; i < 16; i++) {
            assertEquals("record " + (i + 1), expected[i], new String(rs.getRecord(i + 1)));
        }
        rs.closeRecordStore();
        assertEquals(40, PlayerState.foodLevel);
        assertTrue(PlayerState.autoSupportSkill && PlayerState.autoMp && !PlayerState.autoHp);

        FeatureFlags.autoPrivateMsg = true;
        BotConfig.autoFlags[0] = false;
        BotConfig.thresholds = new int[] {1, 2, 3};
        BotConfig.trainingFlags[2] = false;
        BotConfig.bossAlert = false;
        SettingsScreen.loadFromStore();
        assertFalse(FeatureFlags.autoPrivateMsg);
        assertTrue(BotConfig.autoFlags[0] && BotConfig.autoFlags[2] && BotConfig.trainingFlags[2] && BotConfig.bossAlert);
        assertArrayEquals(new int[] {40, 10, 90}, BotConfig.thresholds);
        assertEquals(90, PlayerState.mpThreshold);
    }

    @Test
    public void foodTiersFollowTheLevelAndThresholdsAreClamped() throws Exception {
        saveOther(35, "37", "30", "40");
        assertArrayEquals(new int[] {30, 30, 40}, BotConfig.thresholds);
        assertEquals(30, PlayerState.foodLevel);
        saveOther(35, "9", "", "");
        assertArrayEquals(new int[] {1, 30, 40}, BotConfig.thresholds);
        saveOther(25, "25", "-", "-");
        assertArrayEquals(new int[] {20, 20, 20}, BotConfig.thresholds);
        assertEquals(20, PlayerState.hpThreshold);
        saveOther(15, "37", "50", null);
        assertArrayEquals(new int[] {20, 50, 20}, BotConfig.thresholds);
        assertEquals(20, PlayerState.foodLevel);
        saveOther(70, "99", null, null);
        assertEquals(70, PlayerState.foodLevel);
        // text that does not parse reloads the store, here changed behind the form's back
        RecordStore rs = RecordStore.openRecordStore(STORE, false);
        rs.setRecord(8, "60".getBytes(), 0, 2);
        rs.closeRecordStore();
        saveOther(70, "-", null, null);
        assertEquals(60, BotConfig.thresholds[0]);
        assertEquals(60, PlayerState.foodLevel);
    }

    @Test
    public void cancelLeavesTheSettings() throws Exception {
        int[] before = BotConfig.thresholds.clone();
        boolean boss = BotConfig.bossAlert;
        openSetting(6);
        Form form = form("Cài đặt chung");
        ((ChoiceGroup) form.get(0)).setSelectedIndex(7, !boss);
        ((TextField) form.get(2)).setString("77");
        Emulator.command("Hủy");
        backHome();
        assertArrayEquals(before, BotConfig.thresholds);
        assertEquals(boss, BotConfig.bossAlert);
        assertEquals(0, Config.menu.mode);
    }

    // A store missing record 5 fails to save and to load; both mean to drop it, so that the next
    // save starts afresh. Runs last: the store is left open when the drop fails.
    @Test
    public void zFailingStoreShowsTheErrorAndIsDropped() throws Exception {
        RecordStore rs = RecordStore.openRecordStore(STORE, true);
        while (rs.getNumRecords() < 17) {
            rs.addRecord(new byte[1], 0, 1);
        }
        rs.deleteRecord(5);
        rs.closeRecordStore();
        BotConfig.thresholds[0] = 10;
        saveOther(50, "30", "30", "30");
        waitNotice(FAILED);
        assertEquals(0, Config.menu.mode);
        FeatureFlags.autoPrivateMsg = false;
        SettingsScreen.loadFromStore();
        assertTrue(FeatureFlags.autoPrivateMsg);
        assertArrayEquals(new int[] {0, 20, 20}, BotConfig.thresholds);
        BotConfig.thresholds[0] = 10;
        saveOther(50, "30", "30", "30");
        Emulator.waitFor(() -> hasNotice(SAVED) || hasNotice(FAILED));
        assertFalse("the broken store was not dropped", storeExists() && hasNotice(FAILED));
    }
}
