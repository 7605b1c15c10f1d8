package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import app.main.AngelChip;
import app.main.ScalingCanvas;
import main.Config;
import support.Emulator;
import unnamed.Actor;
import unnamed.Constants;
import unnamed.GameOptions;
import unnamed.PacketSender;
import unnamed.ScaledGraphics;
import unnamed.Session;

/** Jobs 1-5 and 8: AngelChip, the add-on's menu, fake skill, guide, daily missions, the bag. */
public class AngelChipTest {
    @BeforeClass
    public static void start() throws Exception {
        Emulator.start("app.main.AngelChip");
        Emulator.login("bob", "pw");
    }

    @Before
    public void before() throws Exception {
        home();
    }

    // ---- helpers shared by the add-on's test classes ----

    // Back to the game screen with nothing open.
    public static void home() throws Exception {
        Config.resetScreen();
        Display.getDisplay(GameOptions.midlet).setCurrent(GameOptions.canvas);
        Emulator.waitFor(() -> Emulator.current() == GameOptions.canvas);
    }

    // Waits for the form of that title to be shown.
    public static Form form(String title) throws InterruptedException {
        Emulator.waitFor(() -> Emulator.current() instanceof Form && title.equals(Emulator.current().getTitle()));
        return (Form) Emulator.current();
    }

    // Waits for the game screen to come back.
    public static void backHome() throws InterruptedException {
        Emulator.waitFor(() -> Emulator.current() == GameOptions.canvas);
    }

    // The server's line for a chat packet (-29 sub -122) carrying text.
    public static String said(String text) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        new DataOutputStream(bytes).writeUTF(text);
        StringBuilder line = new StringBuilder("packet -29 sub -122");
        for (byte b : bytes.toByteArray()) {
            line.append(String.format(" %02X", b & 0xFF));
        }
        return line.toString();
    }

    public static int count(String line) {
        synchronized (Emulator.server.log) {
            int n = 0;
            for (String l : Emulator.server.log) {
                n += l.equals(line) ? 1 : 0;
            }
            return n;
        }
    }

    public static void waitCount(String line, int n) throws InterruptedException {
        Emulator.waitFor(() -> count(line) >= n);
        assertEquals(line, n, count(line));
    }

    private static int marks;

    // The packets the server got from action, up to a chat marker sent after it.
    public static List<String> sent(Runnable action) throws Exception {
        int from = Emulator.server.log.size();
        action.run();
        String mark = said("mark " + (++marks));
        PacketSender.getInstance().sendText("mark " + marks);
        Emulator.waitFor(() -> count(mark) == 1);
        List<String> lines = new ArrayList<String>();
        synchronized (Emulator.server.log) {
            for (String l : Emulator.server.log.subList(from, Emulator.server.log.size())) {
                if (l.equals(mark)) {
                    break;
                }
                if (l.startsWith("packet ")) {
                    lines.add(l);
                }
            }
        }
        return lines;
    }

    public static boolean hasNotice(String text) {
        for (int i = 0; i < Notifier.notices.size(); i++) {
            if (((Notifier) Notifier.notices.elementAt(i)).text.equals(text)) {
                return true;
            }
        }
        return false;
    }

    public static void waitNotice(String text) throws InterruptedException {
        Emulator.waitFor(() -> hasNotice(text));
    }

    // Moves down to row of the open menu and chooses it.
    public static void choose(int row) throws InterruptedException {
        for (int i = 0; i < row; i++) {
            Emulator.key(Emulator.DOWN);
        }
        Emulator.key(Emulator.FIRE);
    }

    // Opens the main menu and the add-on's entry in it.
    public static void openAddon() throws InterruptedException {
        Emulator.key(Emulator.FIRE);
        choose(1);
    }

    // Opens the bag and the item menu of the bag's row.
    public static void openItem(int row) throws InterruptedException {
        Emulator.key(Emulator.FIRE);
        choose(0);
        choose(row);
    }

    public static String resource(String name) throws IOException {
        return new String(Files.readAllBytes(Paths.get("src/main/resources", name)), StandardCharsets.UTF_8);
    }

    // A Graphics that keeps the strings drawn on it.
    public static final class Recorder extends Graphics {
        public final List<String> texts = new ArrayList<String>();

        public void setColor(int color) {
        }

        public void setFont(Font font) {
        }

        public void drawString(String text, int x, int y, int anchor) {
            texts.add(text);
        }

        public void fillRect(int x, int y, int w, int h) {
        }
    }

    public static List<String> overlay() {
        Recorder g = new Recorder();
        CheatMenu.drawOverlay(new ScaledGraphics(g));
        return g.texts;
    }

    // ---- the jobs ----

    @Test
    public void startsOnScalingCanvasAndLogsInLikeGameMidlet() throws Exception {
        assertSame(ScalingCanvas.instance, Emulator.current());
        assertSame(ScalingCanvas.instance, GameOptions.canvas);
        assertSame(AngelChip.instance, GameOptions.midlet);
        assertEquals(1, ScaledGraphics.scale);
        assertEquals(ScalingCanvas.instance.getWidth(), Config.width);
        assertEquals(ScalingCanvas.instance.getHeight(), Config.height);
        // ScalingCanvas's own paint draws the game screen's background
        int[] pixel = new int[1];
        Emulator.screenshot().getRGB(pixel, 0, 1, 2, Config.height / 2, 1, 1);
        assertEquals(0x204020, pixel[0] & 0xFFFFFF);
        // the tests' own provider.txt (src/test/resources) ends with a line break
        Emulator.waitForLog("provider=" + resource("provider.txt").trim() + " agent=" + resource("agent.txt"));
        Emulator.waitForLog("login user=bob password=pw referrer=");
        assertEquals("bob", Session.userName);
        assertEquals(6, Actor.getPlayer().items.length);
    }

    @Test
    public void addonEntryOpensItsMenuAndTheTogglesFlip() throws Exception {
        Emulator.key(Emulator.FIRE);
        assertEquals(CheatMenu.brandName(), Emulator.menuCaption(1));
        assertEquals(6660, ((MenuItem) Config.menu.items.elementAt(1)).actionId);
        Emulator.key(Emulator.SOFT_RIGHT);
        String[] names = {"tàn sát", "tự đánh", "hồi sinh"};
        int[] rows = {0, 2, 3};
        for (int t = 0; t < 3; t++) {
            String onLine = said(CheatMenu.getPrefix() + names[t] + StringTable.get(12));
            String offLine = said(CheatMenu.getPrefix() + names[t] + StringTable.get(13));
            for (int round = 1; round <= 2; round++) {
                boolean on = round == 1;
                openAddon();
                assertEquals(7, Config.menu.items.size());
                assertEquals((on ? "Bật " : "Tắt ") + names[t], Emulator.menuCaption(rows[t]));
                choose(rows[t]);
                boolean[] flags = {Settings.massacre, Settings.autoAttack, Settings.autoRevive};
                assertEquals(on, flags[t]);
                assertEquals(on, Settings.enabled);
                // the two lines are one while StringTable holds no texts
                waitCount(on ? onLine : offLine, onLine.equals(offLine) ? round : 1);
            }
        }
    }

    @Test
    public void fakeSkillSetsTheTemplateIdAndSaysSo() throws Exception {
        openAddon();
        choose(4);
        assertEquals("Cung", Emulator.menuCaption(5));
        choose(5);
        assertEquals("Cung 10x", Emulator.menuCaption(2));
        choose(2);
        assertEquals(82, Actor.getPlayer().currentSkill.template.id);
        waitCount(said(CheatMenu.getPrefix() + "fake skill cung 10x"), 1);
    }

    @Test
    public void guideShowsTheShippedTextInADialog() throws Exception {
        openAddon();
        choose(6);
        assertTrue(Config.alert.visible);
        assertEquals("Hướng Dẫn", Config.alert.title);
        assertEquals(resource("guide.txt"), Config.alert.text);
        Emulator.key(Emulator.FIRE);
        assertFalse(Config.alert.visible);
    }

    @Test
    public void dailyMissionsStartAndStopWithTheirOverlay() throws Exception {
        String on = said(CheatMenu.getPrefix() + "auto nhiệm vụ hàng ngày" + StringTable.get(12));
        String off = said(CheatMenu.getPrefix() + "auto nhiệm vụ hàng ngày" + StringTable.get(13));
        openAddon();
        choose(1);
        Emulator.waitFor(() -> MissionState.running);
        waitCount(on, 1);
        MissionState.monsterIndex = 1;
        MissionState.killed = 3;
        MissionState.required = 10;
        List<String> lines = overlay();
        assertTrue(lines.toString(), lines.contains("[" + CheatMenu.brandName() + " Auto]"));
        assertTrue(lines.toString(), lines.contains("Tiêu diệt Sói xám 3 / 10"));
        MissionState.missionCount = 4;
        assertTrue(overlay().contains("[Nhiệm vụ 4 / 20]"));
        MissionState.missionCount = 0;

        openAddon();
        choose(1);
        Emulator.waitFor(() -> !MissionState.running);
        waitCount(off, on.equals(off) ? 2 : 1);
        assertEquals(-1, MissionState.monsterIndex);
        assertFalse(overlay().toString().contains("Tiêu diệt"));
    }

    @Test
    public void bagItemMenuAddsToPickupListAndUsesSeveral() throws Exception {
        // default bag: 1:5 2:3 24:1 454:25 1245:2 and an empty slot
        Emulator.key(Emulator.FIRE);
        choose(0);
        assertEquals(5, Config.menu.items.size());
        assertEquals(0, Vec3.getMode());
        choose(0);
        assertEquals(1, Vec3.getMode());
        choose(1);
        assertEquals(0, Vec3.getMode());
        assertTrue(ItemHelper.pickupList.contains("1:0"));
        waitNotice("Đã thêm Bình máu nhỏ vào d.s nhặt");

        String use = "packet 11 01";
        for (String bad : new String[] {"", "0", "-2", "-"}) {
            openItem(1);
            choose(2);
            assertTrue(Config.inputDialog.visible);
            if (bad.length() > 0) {
                Emulator.type(bad, Constants.okLabel);
            }
            Emulator.key(Emulator.SOFT_LEFT);
            assertFalse(Config.inputDialog.visible);
            assertTrue(bad, Config.alert.visible);
            assertEquals(Constants.invalidNumber, Config.alert.text);
            Emulator.key(Emulator.FIRE);
        }
        openItem(1);
        choose(2);
        Emulator.type("7", Constants.okLabel);
        Emulator.key(Emulator.SOFT_LEFT);
        Emulator.waitForLog("use item 1: 2 left 0");
        assertEquals(3, count(use));
        Emulator.waitFor(() -> Actor.getPlayer().items[1] == null);
    }
}
