/*
 * A MIDlet entry point that builds MainCanvas, links the network connection to the session and
 * creates and initialises a Config held in a private static. It then reads agent and provider text
 * from bundled resources and loads game data, all before startApp shows the canvas. The public
 * statics hold server tables, a default port and status bytes; clears nulls them and cinitclone
 * restores the declared defaults, so Static can reset this class under id 44. exitApp clears
 * Config.running and ends the MIDlet, and openUrl hands a URL to the platform and then ends it.
 */
package main;

import java.io.InputStream;

import javax.microedition.io.ConnectionNotFoundException;

import lib.Display;
import lib.MIDlet;

import unnamed.DataManager;
import unnamed.NetworkConnection;
import unnamed.Session;
import unnamed.Static;

public class GameMidlet extends MIDlet {
    /**
     * serverHosts, serverPorts, flags and indices are parallel seven-entry tables matched by
     * position. The only nonzero flag is at position 3, and the last entry of indices repeats 0.
     */
    public static String serverHosts[] = {"203.0.113.1","203.0.113.2","203.0.113.3","203.0.113.3","203.0.113.4","203.0.113.5","203.0.113.1"};
    public static int serverPorts[] = {14444,14444,14444,14444,14444,14444,14444};
    public static byte flags[] = {0,0,0,1,0,0,0};
    public static int indices[] = {0,1,2,3,4,5,0};
    public static byte stage = 1;
    public static byte state = 0;    

    public static int defaultPort = 14444;
    public static String notice = "";
    public static byte provider = 0;
    public static String agent;
    private static Config canvas;
    public static GameMidlet instance = null;
    public static boolean running = false;
    public static byte mode = 0;

    public GameMidlet() {
        MainCanvas.instance = new MainCanvas();
        NetworkConnection.getInstance().setListener(Session.getInstance());
        instance = this;
        canvas = new Config();
        canvas.init();
        // agent becomes "" rather than null when agent.txt cannot be read.
        agent = this.readResource("agent.txt");
        // readResource yields "" on failure; a provider.txt that is missing or holds no number
        // leaves the provider at 0, and a line break after the number is ignored.
        try {
            provider = Byte.parseByte(this.readResource("provider.txt").trim());
        } catch (NumberFormatException e) {
        }
        System.out.println("AGENT: " + agent + ", PROVIDER: " + provider);
        DataManager.loadData();
        Config.dataManager = new DataManager();
    }

    protected void destroyApp(boolean unconditional) {
    }

    protected void pauseApp() {
    }

    protected void startApp() {
        Display.getDisplay(this).setCurrent(MainCanvas.instance);
    }

    public final void exitApp() {
        Config.running = false;
        System.gc();
        this.notifyDestroyed();
    }

    public static void openUrl(String url) {
        // Null or empty URLs are ignored. When the platform rejects the request, the exception is
        // printed and the MIDlet stays alive, because notifyDestroyed is reached only after
        // platformRequest returns.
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
        // getResourceAsStream gives null for a missing resource, and the NullPointerException that
        // follows is caught in both the read and the close, so the method still returns "".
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

    public static void clears() {
        serverHosts = null;
        serverPorts = null;
        flags = null;
        indices = null;
        stage = 0;
        state = 0;    

        defaultPort = 0;
        notice = null;
        provider = 0;
        agent = null;
        canvas = null;
        instance = null;
        running = false;
        mode = 0;
    }
    
    /**
     * Restores each declared default except agent, canvas and instance, which the constructor
     * assigns; the arrays are created afresh rather than reused.
     */
    public static void cinitclone() {
        serverHosts = new String[]{"203.0.113.1","203.0.113.2","203.0.113.3","203.0.113.3","203.0.113.4","203.0.113.5","203.0.113.1"};
        serverPorts = new int[]{14444,14444,14444,14444,14444,14444,14444};
        flags = new byte[]{0,0,0,1,0,0,0};
        indices = new int[]{0,1,2,3,4,5,0};
        stage = 1;
        state = 0;    

        defaultPort = 14444;
        notice = "";
        provider = 0;
        running = false;
        mode = 0;
    }

    static {
        Static.regClass(44);
        cinitclone();
    }
}
