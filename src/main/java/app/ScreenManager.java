package app;

import java.util.Vector;

import app.main.AngelChip;

import main.Config;
import main.GameMidlet;

import unnamed.Actor;
import unnamed.Constants;
import unnamed.GameOptions;
import unnamed.NetworkConnection;
import unnamed.PacketSender;
import unnamed.Session;
import unnamed.Static;

/**
 * The game's own actions: the main menu, the bag and its item menu, exit, and the login steps.
 */
public final class ScreenManager {
    public static final int BAG = 1100001;
    public static final int ITEM = 1100002;
    public static final int USE = 1100003;
    public static final int EXIT = 1100004;
    public static final int LOGIN_USER = 1100005;
    public static final int LOGIN_PASSWORD = 1100006;
    private static ScreenManager instance;
    public static int selectedIndex;
    public static Vector mainMenu;

    static {
        Static.regClass(6);
        cinitclone();
    }

    public static void cinitclone() {
        selectedIndex = 0;
    }

    public static ScreenManager getInstance() {
        if (instance == null) {
            instance = new ScreenManager();
        }
        return instance;
    }

    // Builds the main menu: the bag, the add-on's entry at index 1, exit.
    public static void setup() {
        mainMenu = new Vector();
        mainMenu.addElement(new MenuItem(Constants.bagLabel, BAG));
        mainMenu.addElement(new MenuItem(Constants.exitLabel, EXIT));
        CheatMenu.insertInfoItem(mainMenu);
        GameSession.initialized = true;
    }

    public static void showLogin() {
        Config.inputDialog.show(Constants.userNamePrompt, new MenuItem(Constants.okText, LOGIN_USER), 0);
    }

    public final void showDialog(String title, String text, boolean persistent) {
        Config.alert.show(title, text);
        Config.alert.persistent = persistent;
    }

    public final void perform(int actionId, Object data) {
        switch (actionId) {
            case BAG: {
                MenuList menuList = new MenuList();
                MenuItem item;
                for (int i = 0; i < Actor.getPlayer().items.length; i++) {
                    if (Actor.getPlayer().items[i] != null) {
                        item = new MenuItem(new StringBuffer(Actor.getPlayer().items[i].template.name).append(" x").append(Actor.getPlayer().items[i].quantity).toString(), ITEM);
                        item.data = new Integer(i);
                        menuList.addElement(item);
                    }
                }
                Config.menu.show(menuList);
                break;
            }
            case ITEM: {
                selectedIndex = ((Integer) data).intValue();
                MenuList menuList = new MenuList();
                menuList.addElement(new MenuItem(Constants.useLabel, USE));
                menuList.addElement(CheatMenu.getInstance().pickupItem);
                menuList.addElement(CheatMenu.getInstance().multiUseItem);
                Config.menu.show(menuList);
                Config.menu.mode = 2;
                break;
            }
            case USE:
                PacketSender.getInstance().sendSelectUnit(selectedIndex);
                break;
            case EXIT:
                if (GameOptions.midlet instanceof GameMidlet) {
                    ((GameMidlet) GameOptions.midlet).exitApp();
                } else {
                    ((AngelChip) GameOptions.midlet).exitApp();
                }
                break;
            case LOGIN_USER:
                Session.userName = Config.inputDialog.textField.getText();
                Config.inputDialog.show(Constants.passwordPrompt, new MenuItem(Constants.okText, LOGIN_PASSWORD), 2);
                break;
            case LOGIN_PASSWORD:
                Session.password = Config.inputDialog.textField.getText();
                Config.closeDialog();
                connect();
                break;
        }
    }

    // The host and port are GameMidlet's first server unless the settings game.host and
    // game.port name others.
    private static void connect() {
        String host = System.getProperty("game.host");
        String port = System.getProperty("game.port");
        NetworkConnection.getInstance().connect(new StringBuffer("socket://").append(host == null ? GameMidlet.serverHosts[0] : host)
                .append(":").append(port == null ? String.valueOf(GameMidlet.serverPorts[0]) : port).toString());
    }

    public static void clears() {
        instance = null;
        selectedIndex = 0;
        mainMenu = null;
    }
}
