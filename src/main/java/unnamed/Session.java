package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

import main.Config;

/**
 * Listens to the connection: logs in once connected, takes the server's bag into the player's
 * items, and tells the player when the connection fails or drops.
 */
public final class Session implements ConnectionListener {
    private static Session instance;
    public static String userName;
    public static String password;

    static {
        Static.regClass(10);
        cinitclone();
    }

    public static void cinitclone() {
        userName = "";
        password = "";
    }

    public static Session getInstance() {
        if (instance == null) {
            instance = new Session();
        }
        return instance;
    }

    public final void onConnected() {
        PacketSender.getInstance().sendLogin(userName, password, "");
    }

    public final void onConnectFailed() {
        Config.showMessage(Constants.connectFailed);
    }

    public final void onDisconnected() {
        Config.showMessage(Constants.disconnected);
    }

    // The bag message: a count byte, then for each bag slot the item id (a short, -1 for an
    // empty slot) and the quantity (an int).
    public final void onPacket(Packet packet) {
        if (packet.type != Constants.bagMessage) {
            return;
        }
        try {
            DataInputStream data = packet.getDataStream();
            MenuList[] items = new MenuList[data.readUnsignedByte()];
            for (int i = 0; i < items.length; i++) {
                short id = data.readShort();
                int quantity = data.readInt();
                if (id >= 0) {
                    items[i] = new MenuList();
                    items[i].index = i;
                    items[i].template = ItemCache.get(id);
                    items[i].quantity = quantity;
                }
            }
            Actor.getPlayer().items = items;
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void clears() {
        instance = null;
        userName = null;
        password = null;
    }
}
