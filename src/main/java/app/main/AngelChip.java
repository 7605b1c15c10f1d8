/*
 * Starts the game as a MIDlet. The constructor builds the scaling canvas, links the network
 * connection to the session, reads agent and provider text from bundled resources, copies them
 * into GameMidlet's statics and loads game data; startApp then puts that canvas on the display.
 * The public statics hold hosts, port and status values with their defaults: clears wipes them and
 * cinitclone restores them, so the class's static state can be reset. exitApp and openUrl both end
 * the MIDlet through the instance stored by the constructor.
 */
package app.main;

import app.CheatMenu;

import java.io.InputStream;

import javax.microedition.io.ConnectionNotFoundException;

import lib.Display;
import lib.MIDlet;

import main.Config;
import main.GameMidlet;

import unnamed.DataManager;
import unnamed.NetworkConnection;
import unnamed.Session;
import unnamed.Static;

public class AngelChip extends MIDlet {
	public static String localHost = "192.168.1.150";
	public static String backupHostA = "203.0.113.2";
	public static String backupHostB = "203.0.113.3";
	public static String backupHostC = "203.0.113.3";
	public static String mainHost = "203.0.113.1";
	public static String fallbackHost = "203.0.113.1";
	
	public static byte mode = 0;
	public static int port = 14444;
    public static String notice = "";
    public static byte provider = 0;
    public static String agent;
    public static AngelChip instance = null;
    public static boolean started = false;

	public AngelChip() {
		// Created before startApp runs, because startApp only hands ScalingCanvas.instance to the
		// display.
		ScalingCanvas.instance = new ScalingCanvas();
		NetworkConnection.getInstance().setListener(Session.getInstance());
		instance = this;
		new Config().init();
	    agent = this.readResource("agent.txt");
	    // readResource returns "" on any failure; a provider.txt that is missing or holds no
	    // number leaves the provider at 0, and a line break after the number is ignored.
	    try {
	        // A number outside -128 to 127 also throws NumberFormatException and leaves the
	        // provider at 0.
	        provider = Byte.parseByte(this.readResource("provider.txt").trim());
	    } catch (NumberFormatException e) {
	    }
	    // Copied so that code reading GameMidlet's agent and provider sees the values read here.
	    GameMidlet.agent = agent;
	    GameMidlet.provider = provider;
	    System.out.println("AGENT: " + agent + ", PROVIDER: " + provider);
	    DataManager.loadData();
	    Config.dataManager = new DataManager();
	}

	protected void destroyApp(boolean unconditional) {
	}

	protected void pauseApp() {
	}

	protected void startApp() {
		Display.getDisplay(this).setCurrent(ScalingCanvas.instance);
	}

	public final void exitApp() {
		Config.running = false;
		CheatMenu.resetToggles();
		System.gc();
		this.notifyDestroyed();
	}

	public static void openUrl(String url) {
		// A null or empty URL does nothing. If the platform rejects the request, the exception is
		// printed and the MIDlet keeps running. instance must already have been set by the
		// constructor.
		if (url != null && !url.equals("")) {
			try {
				instance.platformRequest(url);
				instance.notifyDestroyed();
			} catch (ConnectionNotFoundException e) {
				e.printStackTrace();
			}

		}
	}

	// Reads a bundled resource as UTF-8 text; returns "" when it cannot be read.
	private String readResource(String name) {
		// A missing resource gives a null stream, and the NullPointerException it raises is caught
		// both in the read and in the close, so the method still returns "".
		InputStream stream = this.getClass().getResourceAsStream("/" + name);
		String text;
		try {
			byte[] bytes = new byte[stream.available()];
			stream.read(bytes);
			text = new String(bytes, "UTF-8");
		} catch (Exception e) {
			text = "";
		} finally {
			try {
				stream.close();
			} catch (Exception e) {
			}
		}

		return text;
	}
	
    public static void clears()
    {
        localHost = null;
        backupHostA = null;
        backupHostB = null;
        backupHostC = null;
        mainHost = null;
        fallbackHost = null;
        mode = 0;
        port = 0;
        notice = null;
        provider = 0;
        agent = null;
        instance = null;
        started = false;
    }

    /**
     * Restores the declared default of each field except agent and instance, which the constructor
     * sets.
     */
    public static void cinitclone() {
        localHost = "192.168.1.150";
        backupHostA = "203.0.113.2";
        backupHostB = "203.0.113.3";
        backupHostC = "203.0.113.3";
        mainHost = "203.0.113.1";
        fallbackHost = "203.0.113.1";
        mode = 0;
        port = 14444;
        notice = "";
        provider = 0;
        started = false;
    }

    static {
        // Registers id 59 with unnamed.Static before the defaults are assigned.
        Static.regClass(59);
        // The field initialisers have already run by this point, so this call assigns the same
        // defaults a second time.
        cinitclone();
    }
}
