/*
 * Launches the game server on a free port with a bag data file, points the MIDlet at it through
 * system properties, and starts GameMidlet headless at 1280x720. The tests share one running
 * MIDlet and one server log, so their name order matters: the login in c fills the bag that d and
 * e1 change, and a2 must put back the screen size and scale that the later drawing and pointer
 * tests rely on. Packets are checked as the text lines the server logs, gathered by sent.
 */
package main;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextBox;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.app.Headless;
import org.microemu.device.DeviceFactory;
import org.microemu.device.impl.Rectangle;
import org.microemu.device.j2se.J2SEDeviceDisplay;

import app.CheatMenu;
import app.MonsterTemplate;
import app.ScreenManager;
import server.GameServer;
import support.Emulator;
import unnamed.*;

/**
 * GameMidlet in MicroEmulator on a 1280x720 screen (scale 3) beside the server stand-in, driven
 * in order: start, text entry, login, bag, commands, drawing, data.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class GameMidletTest {
    @BeforeClass
    public static void start() throws Exception {
        // Port 0 lets the server take any free port; the real one is read back with getPort below.
        Emulator.server = new GameServer(0, "stubs/server/bags.txt");
        Emulator.server.start();
        System.setProperty("game.host", "127.0.0.1");
        System.setProperty("game.port", String.valueOf(Emulator.server.getPort()));
        Headless.main(new String[] {"--usesystemclassloader", "--resizableDevice", "1280", "720", "main.GameMidlet"});
        // Blocks until the game canvas exists and is on screen, so every test starts with a live
        // display.
        Emulator.waitFor(() -> GameOptions.canvas != null && GameOptions.canvas.isShown());
    }

    // The client packets the server prints while action runs, up to a heartbeat sent after it.
    private static List<String> sent(Runnable action) throws InterruptedException {
        // Only lines logged after this index count, so packets from earlier tests are ignored.
        final List<String> log = Emulator.server.log;
        final int from = log.size();
        action.run();
        // The heartbeat is sent last, so its line marks the point by which every packet of the
        // action has been logged.
        PacketSender.getInstance().sendHeartbeat();
        final List<String> lines = new ArrayList<String>();
        // The predicate rescans from scratch on each poll, clearing lines first, and holds the
        // log's lock while the server thread may be appending; lines not starting with "packet "
        // are skipped, and neither the heartbeat line nor anything after it is kept.
        Emulator.waitFor(() -> {
            synchronized (log) {
                lines.clear();
                for (String line : log.subList(from, log.size())) {
                    if (line.equals("packet -17")) {
                        return true;
                    }
                    if (line.startsWith("packet ")) {
                        lines.add(line);
                    }
                }
                return false;
            }
        });
        return lines;
    }

    /**
     * Renders each bag slot as id x quantity, with an empty slot as -1x0, e.g. "1x5 2x3" for two
     * filled slots.
     */
    private static String bag() {
        StringBuilder text = new StringBuilder();
        for (MenuList item : Actor.getPlayer().items) {
            text.append(' ').append(item == null ? "-1x0" : item.template.id + "x" + item.quantity);
        }
        return text.toString().trim();
    }

    /**
     * Builds a bag entry with just an index and an item id; quantity and the other template fields
     * keep their defaults.
     */
    private static MenuList entry(int index, int itemId) {
        MenuList entry = new MenuList();
        entry.index = index;
        entry.template = new Item();
        entry.template.id = (short) itemId;
        return entry;
    }

    private static ObjectList list(Object... elements) {
        ObjectList list = new ObjectList();
        for (Object element : elements) {
            list.addElement(element);
        }
        return list;
    }

    /**
     * getDeclaredField searches only the owner's own class, not its superclasses, so the field
     * must be declared on that exact class.
     */
    static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /**
     * Fills the image with black so any drawn pixel stands out as non-zero.
     */
    private static Image blank(int width, int height) {
        Image image = Image.createImage(width, height);
        image.getGraphics().setColor(0);
        image.getGraphics().fillRect(0, 0, width, height);
        return image;
    }

    /**
     * Reads one pixel and masks off the alpha byte, leaving 0xRRGGBB.
     */
    private static int rgb(Image image, int x, int y) {
        int[] pixel = new int[1];
        image.getRGB(pixel, 0, 1, x, y, 1, 1);
        return pixel[0] & 0xFFFFFF;
    }

    @Test
    public void a1_startsFullScreenWithTheGameScreenAndTheLoginDialog() throws Exception {
        assertSame(MainCanvas.instance, GameOptions.canvas);
        assertSame(GameMidlet.instance, GameOptions.midlet);
        assertSame(GameOptions.canvas, Emulator.current());
        assertTrue(Emulator.display().isFullScreenMode());
        // At scale 3 the 1280x720 screen gives 1280/3 = 426 and 720/3 = 240 rounded down, each
        // plus 2: 428 by 242.
        assertEquals(3, ScaledGraphics.scale);
        assertEquals(428, Config.width);
        assertEquals(242, Config.height);
        // A rising frame count over 200 ms shows the game loop is running.
        int frame = Config.frameCount;
        Thread.sleep(200);
        assertTrue(Config.frameCount > frame);
        // On start the login dialog asks for the user name, and its OK item carries the LOGIN_USER
        // action.
        assertTrue(Config.inputDialog.visible);
        assertEquals(Constants.userNamePrompt, Config.inputDialog.title);
        assertEquals(ScreenManager.LOGIN_USER, Config.inputDialog.okItem.actionId);
    }

    @Test
    public void a2_scaleFollowsThePixelCount() throws Exception {
        J2SEDeviceDisplay device = (J2SEDeviceDisplay) DeviceFactory.getDevice().getDeviceDisplay();
        // Each row is screen width, height, expected scale and scaled size. The pairs sit on each
        // side of a pixel count: one column more than 1920x1080 moves the scale from 3 to 4, and
        // one more than 480x320 from 1 to 3. With a scale above 1 the size is the screen divided
        // and rounded down, plus 2, e.g. 1921/4 = 480, + 2 = 482.
        int[][] cases = {{1921, 1080, 4, 482, 272}, {1920, 1080, 3, 642, 362}, {481, 320, 3, 162, 108}, {480, 320, 1, 480, 320}};
        try {
            for (int[] c : cases) {
                device.setDisplayRectangle(new Rectangle(0, 0, c[0], c[1]));
                // Constructing a canvas recomputes the static scale from the current display size,
                // which is why the scale is read after it.
                MainCanvas canvas = new MainCanvas();
                assertEquals(c[0] + "x" + c[1], c[2] + " " + c[3] + "x" + c[4],
                        ScaledGraphics.scale + " " + canvas.getScaledWidth() + "x" + canvas.getScaledHeight());
            }
        } finally {
            // The later tests draw and point at scale 3 on 1280x720, so both are put back even if
            // a case fails.
            device.setDisplayRectangle(new Rectangle(0, 0, 1280, 720));
            ScaledGraphics.scale = 3;
        }
    }

    @Test
    public void b_textBoxOkKeepsTheTextAndCancelLeavesIt() throws Exception {
        // The login dialog's own field is used to check the text box that opens for it.
        GameOptions field = Config.inputDialog.textField;
        GameOptions.canvas.setFullScreenMode(false); // to see the text box's listener restore it
        // OK returns to the game canvas with the typed text kept and the box marked closed.
        Emulator.type("bob", Constants.okLabel);
        Emulator.waitFor(() -> Emulator.current() == GameOptions.canvas);
        assertEquals("bob", field.getText());
        assertTrue(field.textBoxClosed);
        assertTrue(Emulator.display().isFullScreenMode());

        // FIRE reopens the box with the kept text; the edit made in it is discarded by cancel, and
        // full screen is restored either way.
        Emulator.key(Emulator.FIRE);
        Emulator.waitFor(() -> Emulator.current() instanceof TextBox);
        assertEquals("bob", ((TextBox) Emulator.current()).getString());
        ((TextBox) Emulator.current()).setString("zed");
        Emulator.command(Constants.cancelLabel);
        Emulator.waitFor(() -> Emulator.current() == GameOptions.canvas);
        assertEquals("bob", field.getText());
        assertTrue(Emulator.display().isFullScreenMode());
    }

    @Test
    public void c_logsInWithClientInfoAndGetsTheBag() throws Exception {
        Emulator.login("bob", "pw");
        // The bag line in the server log marks the end of login, so the packet lines gathered
        // after it are complete.
        Emulator.waitForLog("bag bob sent");
        List<String> packets = new ArrayList<String>();
        // The log is copied first so it can be walked while the server thread keeps appending.
        for (String line : new ArrayList<String>(Emulator.server.log)) {
            if (line.startsWith("packet ")) {
                packets.add(line);
            }
        }
        // Three packets in this order: -27 first, then the client info with this run's scale of 3
        // and the emulator's platform property, then the login with the typed user and password.
        assertEquals(asList("packet -27",
                "packet -29 sub -125 client info stage=1 scale=3 settingFlag=false settingValue=0 settingExtraValue=0"
                        + " optionEnabled=false featureFlag=false platform=" + System.getProperty("microedition.platform") + " zeroByte=0 zeroInt=0"
                        + " clientType=2 provider=1 agent=Demo agent",
                "packet -29 sub -127 login user=bob password=pw referrer= random= mode=0"), packets);
        assertEquals("bob", Session.userName);
        assertFalse(Config.inputDialog.visible);
        // Six slots, the last empty; slot 4's index equals its position.
        assertEquals("1x5 2x3 24x1 454x25 1245x2 -1x0", bag());
        assertEquals("Bình mana nhỏ", Actor.getPlayer().items[1].template.name);
        assertEquals(4, Actor.getPlayer().items[4].index);
    }

    @Test
    public void d_bagItemMenuUsesTheItem() throws Exception {
        Emulator.key(Emulator.FIRE);
        // FIRE from the game opens the main menu (mode 1); a second FIRE on its first row lists
        // the five filled bag slots.
        assertEquals(1, Config.menu.mode);
        assertEquals(Constants.bagLabel, Emulator.menuCaption(0));
        assertEquals(Constants.exitLabel, Emulator.menuCaption(2));
        Emulator.key(Emulator.FIRE);
        assertEquals(5, Config.menu.items.size());
        // Row 1 is slot 1, shown with its quantity of 3.
        assertEquals("Bình mana nhỏ x3", Emulator.menuCaption(1));
        Emulator.keys(Emulator.DOWN, Emulator.FIRE);
        // DOWN then FIRE opens the menu for the selected item (mode 2), whose rows 1 and 2 are the
        // shared pick-up and multi-use entries of CheatMenu.
        assertEquals(2, Config.menu.mode);
        assertEquals(1, ScreenManager.selectedIndex);
        assertEquals(Constants.useLabel, Emulator.menuCaption(0));
        assertSame(CheatMenu.getInstance().pickupItem, Config.menu.items.elementAt(1));
        assertSame(CheatMenu.getInstance().multiUseItem, Config.menu.items.elementAt(2));
        // Using the item makes the server log the use, drops the quantity from 3 to 2 and closes
        // the menu.
        Emulator.key(Emulator.FIRE);
        Emulator.waitForLog("use item 1: 2 left 2");
        Emulator.waitFor(() -> Actor.getPlayer().items[1].quantity == 2);
        assertEquals(0, Config.menu.mode);
    }

    @Test
    public void e1_gameCommandsReachTheServer() throws Exception {
        final PacketSender send = PacketSender.getInstance();
        // The chat text and an effect are set up so that what each selection clears can be seen.
        ChatUI.setText("hello");
        GameWorld.effects.addElement(new EffectSprite(10, 5000));
        // Selecting slot 0 sends its index as one byte and leaves the effect and the chat text
        // alone.
        assertEquals(asList("packet 11 00"), sent(() -> send.sendSelectUnit(0)));
        assertFalse(GameWorld.effects.isEmpty());
        assertEquals("hello", ChatUI.text);
        // item 24 has type 24: the world is refreshed and the chat text cleared
        assertEquals(asList("packet 11 02"), sent(() -> send.sendSelectUnit(2)));
        assertEquals(0, GameWorld.effects.size());
        assertEquals("", ChatUI.text);
        // The bag then changes to show slot 2 empty and slot 0 down from 5 to 4.
        Emulator.waitFor(() -> bag().equals("1x4 2x2 -1x0 454x25 1245x2 -1x0"));

        // Each string goes as a two-byte length followed by its bytes: u, p and i are 75, 70 and
        // 69.
        assertEquals(asList("packet 118 00 01 75 00 01 70 00 01 69"), sent(() -> send.sendRegister("u", "p", "i")));
        assertEquals(asList("packet -29 sub -122 00 02 68 69"), sent(() -> send.sendText("hi")));
        // The name is written with a two-byte length, the blob with a four-byte length (00 00 00
        // 03) before its bytes, and the trailing byte 9 last.
        assertEquals(asList("packet -30 sub -67 00 02 61 62 00 00 00 03 01 02 03 09"),
                sent(() -> send.sendNamedBlob("ab", new byte[] {1, 2, 3}, (byte) 9)));
    }

    @Test
    public void e2_optionalFieldsAndFormsOfTheBuilders() throws Exception {
        final PacketSender send = PacketSender.getInstance();
        // Set so that its reset to 0 after the calls below can be checked.
        Config.actionState.action = 5;
        // A last argument of 1 is left out of both packets; otherwise sendSkillUse appends it as
        // four bytes and sendTripleOp as two, so 500 becomes 01 F4.
        assertEquals(asList("packet 14 05", "packet 14 05 00 00 00 02", "packet 13 02 03", "packet 13 02 03 01 F4"),
                sent(() -> {
                    send.sendSkillUse(5, 1);
                    send.sendSkillUse(5, 2);
                    send.sendTripleOp(2, 3, 1);
                    send.sendTripleOp(2, 3, 500);
                }));
        assertEquals(0, Config.actionState.action);

        // Monster ids are written as one byte and the actor id as four, so 0x01020304 appears as
        // 01 02 03 04.
        final Monster m7 = new Monster();
        m7.id = 7;
        final Monster m8 = new Monster();
        m8.id = 8;
        final Actor a = new Actor();
        a.id = 0x01020304;
        // Eight calls give only four packets, so several of these list and mode combinations send
        // nothing. The first packet shows the monster count 02 before the monster ids, no count
        // before the actor ids, and the null actor written as FF FF FF FF.
        assertEquals(asList("packet 4 02 07 08 01 02 03 04 FF FF FF FF", "packet 73 01 07 01 02 03 04", "packet 60 07 08",
                "packet 61 01 02 03 04"), sent(() -> {
                    send.sendChangeSelection(list(m7, m8), list(a, null), 1);
                    send.sendChangeSelection(list(m7), list(a), 2);
                    send.sendChangeSelection(list(m7, m8), list(), 1);
                    send.sendChangeSelection(list(), list(a), 1);
                    send.sendChangeSelection(list(m7), list(a), 0);
                    send.sendChangeSelection(list(m7), list(a), 3);
                    send.sendChangeSelection(list(), list(), 1);
                    send.sendChangeSelection(list(), list(a, null), 1);
                }));

        // The int goes out as four bytes, then the count of non-null entries (2) and their indexes
        // 3 and 5; the null entry is skipped.
        assertEquals(asList("packet 45 0A 0B 0C 0D 02 03 05"),
                sent(() -> send.sendCountedUnits(0x0A0B0C0D, new MenuList[] {entry(3, 1), null, entry(5, 2)})));

        // Twenty entries of item 454 with indexes 0 to 19 and one of item 455 at index 20; the
        // expected packet lists only the 454 indexes after the leading 09.
        final MenuList[] parts = new MenuList[21];
        StringBuilder expected = new StringBuilder("packet 112 09");
        for (int i = 0; i < 20; i++) {
            parts[i] = entry(i, 454);
            expected.append(String.format(" %02X", i));
        }
        parts[20] = entry(20, 455);
        // With the first 454 entry removed only 19 remain: nothing is sent and the
        // not-enough-items alert shows instead.
        final MenuList[] tooFew = parts.clone();
        tooFew[0] = null;
        assertEquals(asList(), sent(() -> send.sendUnitListOp112(entry(9, 1), tooFew)));
        assertTrue(Config.alert.visible);
        assertEquals(Constants.notEnoughItemsMessage, Config.alert.text);
        // FIRE dismisses the alert before the full list is sent.
        Emulator.key(Emulator.FIRE);
        assertEquals(asList(expected.toString()), sent(() -> send.sendUnitListOp112(entry(9, 1), parts)));
    }

    @Test
    public void f1_speechBubblesOverAnActor() throws Exception {
        Actor actor = new Actor();
        actor.posX = 100;
        actor.posY = 100;
        // The first bubble is attached to the actor and added to the entities, but is not made the
        // current one.
        SpeechBubble.show("Hi", 5, actor);
        final SpeechBubble one = actor.speechBubble;
        assertTrue(Entity.entities.contains(one));
        assertNull(SpeechBubble.current);
        Thread.sleep(400); // risen and placed by the game loop
        Image image = blank(600, 300);
        one.draw(new ScaledGraphics(image.getGraphics()));
        // a 64-wide bubble from x 67 to 133 and y 22 to 47, drawn three times as large
        assertEquals(0xFFFFFF, rgb(image, 210, 105));
        assertEquals(0, rgb(image, 402, 105));
        assertEquals(0, rgb(image, 70, 35));

        // Creating a second bubble for the same actor takes the first one out of the entities.
        final SpeechBubble two = SpeechBubble.create("Bye", 100, actor);
        Emulator.waitFor(() -> !Entity.entities.contains(one));
        assertTrue(Entity.entities.contains(two));

        long shown = System.currentTimeMillis();
        // A two-line text is shown one line at a time: the second line replaces the first no
        // sooner than Callback.PERIOD less 50 ms after showing, and the bubble clears, leaving
        // current and the actor's bubble null, no sooner than twice that.
        SpeechBubble.show("first line\nsecond", 5, actor);
        final SpeechBubble first = SpeechBubble.current;
        assertEquals("first line", ((String[]) field(first, "lines"))[0]);
        Emulator.waitFor(() -> !Entity.entities.contains(two));
        Emulator.waitFor(() -> SpeechBubble.current != first);
        assertTrue(System.currentTimeMillis() - shown >= Callback.PERIOD - 50);
        SpeechBubble second = SpeechBubble.current;
        assertSame(second, actor.speechBubble);
        assertEquals("second", ((String[]) field(second, "lines"))[0]);
        Emulator.waitFor(() -> !Entity.entities.contains(first));
        Emulator.waitFor(() -> SpeechBubble.current == null);
        assertTrue(System.currentTimeMillis() - shown >= 2 * Callback.PERIOD - 50);
        assertNull(actor.speechBubble);
        Emulator.waitFor(() -> !Entity.entities.contains(second));
    }

    @Test
    public void f2_effectsAndProjectileReachTheirTargets() throws Exception {
        Actor target = new Actor();
        target.posX = 300;
        target.posY = 250;
        Image image = blank(120, 120);
        // The sprite is built at 20,20 with a target and drawn into a black image; pixel 16,18,
        // outside the placeholder, stays black.
        new EffectSprite(20, 20, target).draw(new ScaledGraphics(image.getGraphics()));
        assertEquals(0x808080, rgb(image, 48, 60)); // the placeholder's left edge at 3 * 16
        assertEquals(0, rgb(image, 16, 18));

        // A sprite with a null target, one built without a target, one flying from 100,200 to the
        // target and a projectile are all run by the game loop.
        EffectSprite lost = new EffectSprite(1, 1, null);
        EffectSprite drift = new EffectSprite(50, 40);
        EffectSprite flyer = new EffectSprite(100, 200, target);
        Projectile projectile = new Projectile();
        Actor second = new Actor();
        second.posX = 20;
        second.posY = 200;
        GameWorld.actors.addElement(second);
        GameWorld.effects.addElement(lost);
        GameWorld.effects.addElement(drift);
        GameWorld.effects.addElement(flyer);
        GameWorld.projectiles.addElement(projectile);
        int top = 200;
        int[] last = new int[4];
        // The loop records the last position seen while each object is still listed, under a 10 s
        // limit.
        long end = System.currentTimeMillis() + 10000;
        while (GameWorld.effects.contains(flyer) || GameWorld.projectiles.contains(projectile)) {
            assertTrue(System.currentTimeMillis() < end);
            if (GameWorld.effects.contains(flyer)) {
                last[0] = (Integer) field(flyer, "posX");
                last[1] = (Integer) field(flyer, "posY");
                top = Math.min(top, last[1]);
            }
            if (GameWorld.projectiles.contains(projectile)) {
                last[2] = (Integer) field(projectile, "posX");
                last[3] = (Integer) field(projectile, "posY");
            }
            Thread.sleep(5);
        }
        // The flyer must rise at least 20 units above its start y of 200 and end within 40 of its
        // target at 300,250.
        assertTrue("rose to " + top, top <= 180);
        // last[2] and last[3] hold the projectile's final point; x 214 is half of the 428-wide
        // screen.
        assertTrue(Math.abs(last[0] - 300) < 40 && Math.abs(last[1] - 250) < 40);
        // the player, the first actor, stands in the middle of the screen
        assertTrue(Math.abs(last[2] - 214) < 40 && Math.abs(last[3] - 105) < 40);
        GameWorld.actors.removeElement(second);
        // The sprite with a null target is gone by the time both flyers land, and the sprite
        // without a target later expires too.
        assertFalse(GameWorld.effects.contains(lost));
        Emulator.waitFor(() -> !GameWorld.effects.contains(drift));
    }

    @Test
    public void f3_followCameraFliesToItsTargetAndEnds() throws Exception {
        // Run once with auto action and once without; only the auto run sends a packet.
        for (final boolean auto : new boolean[] {true, false}) {
            final Actor actor = new Actor();
            Monster monster = new Monster();
            monster.id = 7;
            monster.x = 300;
            monster.y = 150;
            monster.width = 20;
            monster.height = 40;
            actor.targetUnit = monster;
            actor.targetObject = new Monster();
            actor.autoAction = auto;
            // The camera is set as the actor's flying effect; each update moves it, and its end
            // clears flyingEffect.
            final FollowCamera camera = new FollowCamera(actor, new Triplet());
            camera.frame = 100;
            actor.flyingEffect = camera;
            final int[] flight = new int[3];
            // Updates run on the test thread, at most 100 times; the position is recorded before
            // each update, so flight[1] and flight[2] hold the last point before the flight ended.
            List<String> packets = sent(() -> {
                while (actor.flyingEffect != null && flight[0] < 100) {
                    flight[1] = camera.posX;
                    flight[2] = camera.posY;
                    actor.update();
                    flight[0]++;
                }
            });
            // The flight must end after 3 to 19 updates within 60 of 300,140 and clear the target
            // object; with auto action it selects monster 7, seen as packet 60 07.
            assertTrue(flight[0] > 2 && flight[0] < 20);
            assertTrue(Math.abs(flight[1] - 300) < 60 && Math.abs(flight[2] - 140) < 60);
            assertNull(actor.flyingEffect);
            assertNull(actor.targetObject);
            assertEquals(auto ? asList("packet 60 07") : asList(), packets);
        }
    }

    @Test
    public void f4_pointerIsDividedByTheScale() throws Exception {
        // Pointer coordinates are divided by the scale of 3 and rounded down: 100 gives 33, 200
        // gives 66.
        Emulator.display().pointerPressed(100, 200);
        Emulator.settle();
        assertEquals(33, Config.pointerX);
        assertEquals(66, Config.pointerY);
        Emulator.key(Emulator.FIRE);
        assertEquals(1, Config.menu.mode);
        // releasing on the first row of the three-row main menu chooses the bag
        Emulator.display().pointerReleased(60, (Config.height - 3 * 14 - 4 + 5) * 3);
        Emulator.settle();
        assertEquals(ScreenManager.ITEM, ((app.MenuItem) Config.menu.items.elementAt(0)).actionId);
        Emulator.key(Emulator.SOFT_RIGHT);
        assertEquals(0, Config.menu.mode);
    }

    @Test
    public void g_itemCacheHoldsTheDataFile() throws Exception {
        // The data file holds eight items; an id not in it, such as 3, gives null.
        assertEquals(8, ItemCache.cache.size());
        Item stone = ItemCache.get((short) 455);
        assertEquals("Đá luyện cấp 3", stone.name);
        assertEquals(1, stone.type);
        assertEquals(120, ItemCache.getValue((short) 455));
        assertNull(ItemCache.get((short) 3));
        assertEquals("Gấu nâu", MonsterTemplate.templates[2].name);

        SpriteSheet[] sheets = {new SpriteSheet(), new SpriteSheet()};
        SpawnEntry.templates = sheets;
        // The first argument picks templates[1], 2500 is kept as a delay of 2, and the last
        // argument becomes the count.
        SpawnEntry spawn = new SpawnEntry((byte) 1, 40, 2500, (short) 3);
        assertSame(sheets[1], spawn.template);
        assertEquals(2, spawn.delay);
        assertEquals(3, spawn.count);
    }
}
