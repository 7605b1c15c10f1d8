/*
 * Checks that ending the MIDlet, by the exit row of the main menu or by opening a link, resets the
 * game's static state, and that a fresh start in the same VM works. Each test first makes sure a
 * MIDlet is running, either by a first full start with the server or by relaunching only the
 * MIDlet, and the exit test then logs in again on the new instance.
 */
package main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.MicroEmulator;
import org.microemu.app.Headless;

import support.Emulator;
import unnamed.Actor;
import unnamed.Constants;
import unnamed.GameOptions;
import unnamed.GameWorld;
import unnamed.ItemCache;
import unnamed.NetworkConnection;
import unnamed.Session;

// Exit and openUrl end the MIDlet; the host's restart then clears the statics and the MIDlet
// starts again in the same VM.
public class RestartTest {
    /**
     * A null server means nothing has started in this VM yet; a null instance means an earlier
     * test ended the MIDlet, so only the MIDlet is launched again, against the server already
     * running.
     */
    private static void ensureStarted() throws Exception {
        if (Emulator.server == null) {
            Emulator.start("main.GameMidlet");
        } else if (GameMidlet.instance == null) {
            Headless.main(new String[] {"--usesystemclassloader", "main.GameMidlet"});
            Emulator.waitFor(() -> GameOptions.canvas != null && GameOptions.canvas.isShown());
        }
    }

    /**
     * Reads the private destroyed flag of the MIDlet base class, which the public API does not
     * expose.
     */
    private static boolean destroyed(Object midlet) throws Exception {
        Field field = javax.microedition.midlet.MIDlet.class.getDeclaredField("destroyed");
        field.setAccessible(true);
        return field.getBoolean(midlet);
    }

    @Test
    public void exitFromTheMenuRestartsTheRegistryAndTheMidletStartsAgain() throws Exception {
        ensureStarted();
        // References taken before the exit, compared after the restart to show that new instances
        // were made.
        GameMidlet midlet = GameMidlet.instance;
        lib.Canvas canvas = GameOptions.canvas;
        Actor player = Actor.getPlayer();
        NetworkConnection connection = NetworkConnection.getInstance();
        Emulator.type("dave", "OK");
        Emulator.key(Emulator.SOFT_LEFT); // user name taken, password asked
        assertEquals("dave", Session.userName);
        Emulator.key(Emulator.SOFT_RIGHT); // dialog closed
        // FIRE opens the main menu and two DOWNs reach its third row, the exit.
        Emulator.keys(Emulator.FIRE, Emulator.DOWN, Emulator.DOWN);
        assertEquals(Constants.exitLabel, Emulator.menuCaption(Config.menu.selected));
        final List<Throwable> errors = new ArrayList<Throwable>();
        // Errors on any thread, the event thread included, are collected so the end of the test
        // can show none happened.
        Thread.setDefaultUncaughtExceptionHandler((thread, error) -> errors.add(error));
        DisplayAccess display = Emulator.display();
        final Thread[] events = new Thread[1];
        // Captures the event thread so it can be joined once the MIDlet is gone.
        display.getDisplay().callSerially(() -> events[0] = Thread.currentThread());
        Emulator.settle();
        // Pressed on the display directly; the test then waits for the instance to be cleared.
        display.keyPressed(Emulator.FIRE);
        Emulator.waitFor(() -> GameMidlet.instance == null);
        assertTrue(destroyed(midlet));
        assertFalse(Config.running);
        Thread.sleep(200);
        // The frame count is back at 0 and stays there over 200 ms, since no frames run after the
        // stop.
        assertEquals(0, Config.frameCount); // the game loop has stopped
        assertNull(GameMidlet.instance);
        assertNull(GameOptions.canvas);
        assertEquals("", Session.userName);
        assertNotSame(player, Actor.getPlayer());
        assertEquals(0, GameWorld.actors.size());
        assertNotSame(connection, NetworkConnection.getInstance());
        assertEquals(0, ItemCache.cache.size());
        assertEquals(0, Config.menu.mode);
        assertFalse(Config.inputDialog.visible);
        // The host list and the stage are back at their start values.
        assertEquals("203.0.113.1", GameMidlet.serverHosts[0]);
        assertEquals(1, GameMidlet.stage);

        events[0].join(3000); // the destroyed MIDlet's event thread ends after the exit's key

        // A second start must give a new canvas and a shown login dialog, with the new player
        // first among the actors, and a login loads the bag again.
        ensureStarted();
        assertNotSame(canvas, GameOptions.canvas);
        assertSame(GameOptions.canvas, Emulator.current());
        assertTrue(Config.inputDialog.visible);
        assertSame(Actor.getPlayer(), GameWorld.actors.elementAt(0));
        Emulator.login("erin", "pw");
        Emulator.waitForLog("login user=erin password=pw");
        assertEquals("Bình máu nhỏ", Actor.getPlayer().items[0].template.name);
        // the exit's key press must not fail on the event thread after the restart
        assertEquals("[]", errors.toString());
    }

    @Test
    public void openUrlHandsTheUrlToThePlatformAndIgnoresNullAndEmpty() throws Exception {
        ensureStarted();
        GameMidlet midlet = GameMidlet.instance;
        final MicroEmulator host = MIDletBridge.getMicroEmulator();
        final List<String> urls = new ArrayList<String>();
        // The proxy forwards every call to the real host and records the URL of each
        // platformRequest.
        MIDletBridge.setMicroEmulator((MicroEmulator) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[] {MicroEmulator.class}, (proxy, method, args) -> {
                    if (method.getName().equals("platformRequest")) {
                        urls.add((String) args[0]);
                    }
                    return method.invoke(host, args);
                }));
        try {
            // null and the empty string request nothing and leave the MIDlet running; a real URL
            // is passed on once and ends the MIDlet.
            GameMidlet.openUrl(null);
            GameMidlet.openUrl("");
            assertTrue(urls.isEmpty());
            assertFalse(destroyed(midlet));
            GameMidlet.openUrl("http://127.0.0.1/game");
            assertEquals("[http://127.0.0.1/game]", urls.toString());
            assertTrue(destroyed(midlet));
            assertNull(GameMidlet.instance);
        } finally {
            // The original host is put back so later tests use it.
            MIDletBridge.setMicroEmulator(host);
        }
    }
}
