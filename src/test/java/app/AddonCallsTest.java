package app;

import static app.AngelChipTest.backHome;
import static app.AngelChipTest.choose;
import static app.AngelChipTest.form;
import static app.AngelChipTest.hasNotice;
import static app.AngelChipTest.openAddon;
import static app.AngelChipTest.overlay;
import static app.AngelChipTest.sent;
import static app.AngelChipTest.waitNotice;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Vector;

import javax.microedition.lcdui.TextField;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import main.Config;
import support.Emulator;
import unnamed.Actor;
import unnamed.Constants;
import unnamed.MenuController;
import unnamed.ObjectList;

/** Job 9: the add-on's calls. The exit runs last (names in order). */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class AddonCallsTest {
    @BeforeClass
    public static void start() throws Exception {
        Emulator.start("app.main.AngelChip");
        Emulator.login("carol", "pw");
    }

    @Before
    public void before() throws Exception {
        AngelChipTest.home();
        Actor.getPlayer().state = 0;
        Settings.suspended = false;
    }

    private static String move(int x, int y) {
        return String.format("packet 1 %02X %02X %02X %02X", (x >> 8) & 0xFF, x & 0xFF, (y >> 8) & 0xFF, y & 0xFF);
    }

    private static void setStatic(String name, Object value) throws Exception {
        Field f = CheatMenu.class.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }

    @Test
    public void teleportRevivesWhenDeadElseMovesInStepsOf24() throws Exception {
        Actor player = Actor.getPlayer();
        player.posX = 100;
        player.state = 1;
        assertEquals(Arrays.asList("packet 74 01"), sent(() -> CheatMenu.teleportTo(300, 50, 0)));
        Settings.suspended = true;
        assertEquals(Arrays.asList(), sent(() -> CheatMenu.teleportTo(300, 50, 0)));
        Settings.suspended = false;
        player.state = 2;
        assertEquals(Arrays.asList(), sent(() -> CheatMenu.teleportTo(300, 50, 0)));
        assertEquals(100, player.posX);

        player.state = 0;
        Emulator.key(Emulator.FIRE);
        assertEquals(Arrays.asList(move(124, 50), move(148, 50), move(160, 50)), sent(() -> CheatMenu.teleportTo(160, 50, 0)));
        assertEquals(0, Config.menu.mode);
        assertEquals(Arrays.asList(move(150, 70)), sent(() -> CheatMenu.teleportTo(150, 70, 0)));
        assertEquals(Arrays.asList(move(126, 70), move(102, 70), move(100, 70)), sent(() -> CheatMenu.teleportTo(100, 70, 0)));
        assertEquals(100, player.posX);
    }

    @Test
    public void splitAndReplaceAll() {
        assertArrayEquals(new String[] {"a", "b", "", "c"}, CheatMenu.split("a,b,,c", ","));
        assertArrayEquals(new String[] {"a", "b"}, CheatMenu.split("a,b,", ","));
        assertArrayEquals(new String[] {"a", "b=c"}, CheatMenu.split("a::b=c", "::"));
        assertArrayEquals(new String[] {""}, CheatMenu.split("", ","));
        assertEquals("a--b--", CheatMenu.replaceAll("a.b.", ".", "--"));
        assertEquals("rest", CheatMenu.replaceAll("rest", "x", "y"));
        assertEquals("", CheatMenu.replaceAll("ab", "ab", ""));
    }

    @Test
    public void cooldownsLastTenMinutesAndActiveEffectsCount() throws Exception {
        // the default bag holds 1245 at index 4, not 1246
        assertFalse(CheatMenu.isCooldownActive(1245));
        assertEquals(Arrays.asList("packet 11 04"), sent(() -> CheatMenu.activateSkill(1245)));
        assertTrue(CheatMenu.isCooldownActive(1245));
        assertFalse(CheatMenu.isCooldownActive(1246));
        assertEquals(Arrays.asList(), sent(() -> CheatMenu.activateSkill(1246)));
        assertFalse(CheatMenu.isCooldownActive(1246));
        Field f = CheatMenu.class.getDeclaredField("skillCooldowns");
        f.setAccessible(true);
        long[] used = (long[]) f.get(null);
        used[0] = System.currentTimeMillis() - 600000L;
        assertFalse(CheatMenu.isCooldownActive(1245));
        used[0] = System.currentTimeMillis() - 599000L;
        assertTrue(CheatMenu.isCooldownActive(1245));
        for (int id = 1246; id <= 1248; id++) {
            used[id - 1245] = System.currentTimeMillis();
            assertTrue(CheatMenu.isCooldownActive(id));
        }
        SkillUse effect = new SkillUse();
        effect.template.skillId = 1300;
        Actor.getPlayer().effects.addElement(effect);
        try {
            assertTrue(CheatMenu.isCooldownActive(1300));
            assertFalse(CheatMenu.isCooldownActive(1301));
        } finally {
            Actor.getPlayer().effects.removeElement(effect);
        }
    }

    @Test
    public void overlayDrawsNoticesUntilSpentAndTheTogglesOn() throws Exception {
        // each draw takes a frame off; headless, only these draws do
        Notifier.show("n1", 2, 0xFF0000);
        assertTrue(overlay().contains("n1"));
        assertTrue(overlay().contains("n1"));
        assertFalse(hasNotice("n1"));
        assertFalse(overlay().contains("n1"));
        Settings.massacre = true;
        Settings.autoRevive = true;
        CheatMenu.refreshState();
        assertTrue(Settings.enabled);
        try {
            assertTrue(overlay().contains("Auto: tàn sát hồi sinh"));
        } finally {
            Settings.massacre = false;
            Settings.autoRevive = false;
            CheatMenu.refreshState();
        }
        assertFalse(Settings.enabled);
        assertFalse(overlay().toString().contains("Auto:"));
        MissionState.running = true;
        MissionState.monsterIndex = -1;
        try {
            assertFalse(overlay().toString().contains("Tiêu diệt"));
        } finally {
            MissionState.running = false;
        }
    }

    @Test
    public void timedMessagesWaitFiveSeconds() throws Exception {
        ObjectList lines = MenuController.getInstance().findItem(Constants.names[0]).lines;
        String prefix = "c0" + CheatMenu.getTitle() + ": ";
        setStatic("lastNotifyTime", 0L);
        CheatMenu.sendTimedMessage("one");
        CheatMenu.sendTimedMessage("two");
        assertEquals(prefix + "one", lines.lastElement());
        setStatic("lastNotifyTime", System.currentTimeMillis() - 4900L);
        CheatMenu.getInstance().showHackRequired(7);
        assertEquals(prefix + "one", lines.lastElement());
        setStatic("lastNotifyTime", System.currentTimeMillis() - 5000L);
        CheatMenu.getInstance().showHackRequired(7);
        assertEquals(prefix + "Quái bay quá cao. Cần hack đánh cao tối thiểu 7", lines.lastElement());
    }

    @Test
    public void reconnectShowsAPersistentNotice() throws Exception {
        Config.inputDialog.visible = true;
        CheatMenu.showReconnect(30);
        assertFalse(Config.inputDialog.visible);
        assertEquals("Tự động kết nối lại sau 30 giây...", Config.alert.text);
        Emulator.keys(Emulator.FIRE, Emulator.SOFT_RIGHT);
        assertTrue(Config.alert.visible);
    }

    @Test
    public void stopAutoPlayUnlessSuspended() throws Exception {
        assertEquals(Arrays.asList("packet -17"), sent(CheatMenu::stopAutoPlay));
        Settings.suspended = true;
        assertEquals(Arrays.asList(), sent(CheatMenu::stopAutoPlay));
    }

    @Test
    public void action1100041ResetsTheOptionsAndMirrors() {
        Settings.selection = "x";
        Arrays.fill(Settings.optionFlags, true);
        Settings.optionValues[0] = Settings.optionValues[1] = Settings.optionValues[2] = 50;
        PlayerState.firstOptionEnabled = PlayerState.secondOptionEnabled = PlayerState.thirdOptionEnabled = true;
        PlayerState.firstOptionValue = PlayerState.secondOptionValue = PlayerState.thirdOptionValue = 50;
        CheatMenu.getInstance().handleAction(1100041, null);
        assertNull(Settings.selection);
        assertArrayEquals(new boolean[3], Settings.optionFlags);
        assertArrayEquals(new int[] {0, 20, 20}, Settings.optionValues);
        assertFalse(PlayerState.firstOptionEnabled || PlayerState.secondOptionEnabled || PlayerState.thirdOptionEnabled);
        assertArrayEquals(new int[] {0, 20, 20},
                new int[] {PlayerState.firstOptionValue, PlayerState.secondOptionValue, PlayerState.thirdOptionValue});
    }

    // The configuration screen keeps AutoProc; a new add-on reads its delay from it.
    @Test
    public void autoProcDelayComesFromTheConfigurationScreen() throws Exception {
        String[] typed = {"40", "0", "-"};
        for (String value : typed) {
            openAddon();
            choose(5);
            choose(4);
            ((TextField) form("Cấu hình").get(0)).setString(value);
            Notifier.notices.removeAllElements();
            Emulator.command("Lưu");
            backHome();
            if (value.equals("-")) {
                waitNotice("Lỗi. Không thể lưu dữ liệu!");
            } else {
                waitNotice("Lưu cài đặt thành công");
            }
            CheatMenu.autoProcDelay = -1;
            CheatMenu.autoProcInterval = -1;
            new CheatMenu();
            if (value.equals("40")) {
                assertEquals(3000, CheatMenu.autoProcDelay);
                assertEquals(8000L, CheatMenu.autoProcInterval);
            } else {
                assertEquals(0, CheatMenu.autoProcDelay);
                assertEquals(0, RecordStore2.getInt("AutoProc"));
            }
        }
    }

    @Test
    public void ensureInitializedBuildsTheMainMenuOnce() {
        Vector built = ScreenManager.mainMenu;
        CheatMenu.ensureInitialized();
        assertSame(built, ScreenManager.mainMenu);
        GameSession.initialized = false;
        CheatMenu.ensureInitialized();
        assertNotSame(built, ScreenManager.mainMenu);
        assertTrue(GameSession.initialized);
        assertEquals(CheatMenu.brandName(), ((MenuItem) ScreenManager.mainMenu.elementAt(1)).caption);
        assertEquals(3, ScreenManager.mainMenu.size());
    }

    @Test
    public void zExitResetsTheToggles() throws Exception {
        AutoTask.active = true;
        MissionState.running = true;
        GameSession.pending = GameSession.locked = GameSession.holding = true;
        Settings.enabled = true;
        Emulator.keys(Emulator.FIRE, Emulator.DOWN, Emulator.DOWN);
        assertEquals(Constants.exitLabel, Emulator.menuCaption(Config.menu.selected));
        // the exit restarts the core's statics (Settings among them), not the add-on's flags
        Emulator.display().keyPressed(Emulator.FIRE);
        Emulator.waitFor(() -> !(AutoTask.active || MissionState.running || GameSession.pending || GameSession.locked
                || GameSession.holding || Settings.enabled || Config.running));
    }
}
