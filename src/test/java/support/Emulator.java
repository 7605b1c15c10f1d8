/*
 * Drives a MIDlet under MicroEmulator's headless launcher from JUnit tests, next to a GameServer
 * listening on a free localhost port. start must run first: it sets the server field and the
 * game.host and game.port properties, then waits for GameOptions.canvas to be shown. Every other
 * helper reaches the screen through GameOptions.midlet. Input helpers post key or command events
 * and then call settle, so the next step sees their effect. waitFor polls a condition for up to
 * ten seconds and fails the test with an AssertionError when time runs out.
 */
package support;

import java.lang.reflect.Method;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextBox;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import main.Config;
import server.GameServer;
import unnamed.Actor;
import unnamed.GameOptions;

/**
 * Runs a MIDlet in MicroEmulator inside the test's VM, beside the game server stand-in, and works
 * its screens as a person would: keys, the text box, form commands.
 */
public final class Emulator {
    /**
     * Raw key codes passed unchanged to keyPressed and keyReleased; for example, login relies on
     * SOFT_LEFT after each text entry.
     */
    public static final int UP = -1;
    public static final int DOWN = -2;
    public static final int FIRE = -5;
    public static final int SOFT_LEFT = -6;
    public static final int SOFT_RIGHT = -7;
    /**
     * Null until start sets it; waitForLog reads its log, and tests use its getPort.
     */
    public static GameServer server;

    // Starts the server stand-in and the MIDlet, the host pointed at it by the game.host setting.
    public static void start(String midlet) throws Exception {
        // Port 0 lets the OS pick a free port, which getPort then reports. The bags path is
        // relative, so it resolves against the working directory the tests run in.
        server = new GameServer(0, "stubs/server/bags.txt");
        server.start();
        // Both properties are set before Headless.main runs, so they are in place before the
        // MIDlet starts.
        System.setProperty("game.host", "127.0.0.1");
        System.setProperty("game.port", String.valueOf(server.getPort()));
        // With this flag MicroEmulator uses the system class loader for the MIDlet, so the statics
        // the tests read (GameOptions, Actor, Config) are the ones the game writes.
        Headless.main(new String[] {"--usesystemclassloader", midlet});
        // Blocks until the game's canvas is the shown screen, so later key events have a target.
        waitFor(() -> GameOptions.canvas != null && GameOptions.canvas.isShown());
    }

    /**
     * Looks up the MIDlet's DisplayAccess through MicroEmulator's bridge on every call, so it
     * needs GameOptions.midlet to be set.
     */
    public static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess(GameOptions.midlet).getDisplayAccess();
    }

    public static Displayable current() {
        return display().getCurrent();
    }

    // Waits until the events posted before this call have been handled.
    public static void settle() throws InterruptedException {
        // callSerially queues the runnable behind the events already posted, so the latch opens
        // only after those events have run. If five seconds pass first, settle returns anyway
        // without failing.
        final CountDownLatch done = new CountDownLatch(1);
        Display.getDisplay(GameOptions.midlet).callSerially(done::countDown);
        done.await(5, TimeUnit.SECONDS);
    }

    public static void key(int code) throws InterruptedException {
        display().keyPressed(code);
        display().keyReleased(code);
        settle();
    }

    public static void keys(int... codes) throws InterruptedException {
        for (int code : codes) {
            key(code);
        }
    }

    public static void command(String label) throws Exception {
        Displayable screen = current();
        // MIDP's Displayable has no public getter for its commands, so reflection calls the
        // declared getCommands method.
        Method commands = Displayable.class.getDeclaredMethod("getCommands");
        commands.setAccessible(true);
        Vector all = (Vector) commands.invoke(screen);
        for (int i = 0; i < all.size(); i++) {
            Command command = (Command) all.elementAt(i);
            // Only the short label is compared, with an exact, case-sensitive match; the first
            // command that matches is fired.
            if (command.getLabel().equals(label)) {
                display().commandAction(command, screen);
                settle();
                return;
            }
        }
        throw new AssertionError("no command " + label + " on " + screen);
    }

    // Fire on the input dialog opens the text box; the text goes in and label closes it.
    public static void type(String text, String label) throws Exception {
        // The current screen must open a TextBox on FIRE. The text goes in only once the TextBox
        // is current, which is checked within waitFor's ten seconds.
        key(FIRE);
        waitFor(() -> current() instanceof TextBox);
        ((TextBox) current()).setString(text);
        command(label);
    }

    // Logs in through the dialog and waits for the server's bag.
    public static void login(String user, String password) throws Exception {
        // Each entry is confirmed with SOFT_LEFT. The final wait needs the server's bag to have at
        // least one slot, so an account whose bag is empty would end in waitFor's timeout.
        type(user, "OK");
        key(SOFT_LEFT);
        type(password, "OK");
        key(SOFT_LEFT);
        waitFor(() -> Actor.getPlayer().items.length > 0);
    }

    public static Image screenshot() {
        // Makes a mutable image the size of the canvas and has the display paint the current
        // screen into its Graphics.
        Image image = Image.createImage(GameOptions.canvas.getWidth(), GameOptions.canvas.getHeight());
        display().paint(image.getGraphics());
        return image;
    }

    /**
     * The deadline counts from the call. The condition is checked before the first sleep, so one
     * that already holds returns at once, and it is polled every 20 ms on the test thread.
     */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
        }
    }

    public static void waitForLog(String text) throws InterruptedException {
        waitFor(() -> {
            // A Collections.synchronizedList must be locked by hand while it is iterated; without
            // the lock, lines added by server threads could break the loop with a
            // ConcurrentModificationException.
            synchronized (server.log) {
                for (String line : server.log) {
                    if (line.contains(text)) {
                        return true;
                    }
                }
                return false;
            }
        });
    }

    public static String menuCaption(int index) {
        // Casts the entry at index of the game's menu to app.MenuItem and returns its caption.
        return ((app.MenuItem) Config.menu.items.elementAt(index)).caption;
    }
}
