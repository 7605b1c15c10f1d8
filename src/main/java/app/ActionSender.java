package app;

import unnamed.Actor;
import unnamed.PacketSender;
import unnamed.Static;

/**
 * The add-on's actions, each sent as one packet through PacketSender.
 */
public final class ActionSender {
    private static ActionSender instance;

    static {
        Static.regClass(62);
        cinitclone();
    }

    public static void cinitclone() {
    }

    public static ActionSender getInstance() {
        if (instance == null) {
            instance = new ActionSender();
        }
        return instance;
    }

    // Says the text in the chat.
    public final void showMessage(String text) {
        PacketSender.getInstance().sendText(text);
    }

    // index is into the player's items
    public final void useItem(int index) {
        PacketSender.getInstance().sendSelectUnit(index);
    }

    // Sends the player's state, so that the server revives a dead player.
    public final void revive() {
        PacketSender.getInstance().sendPlayerState();
    }

    // Sends the player's position.
    public final void sendMove() {
        PacketSender.getInstance().sendShortPair(Actor.getPlayer().posX, Actor.getPlayer().posY);
    }

    // Drops the player's pending action and tells the server.
    public final void stop() {
        PacketSender.getInstance().sendHeartbeat();
    }

    public static void clears() {
        instance = null;
    }
}
