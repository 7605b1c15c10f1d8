package unnamed;

/**
 * Told by the connection what happens to it and what arrives.
 */
public interface ConnectionListener {
    void onConnected();

    void onConnectFailed();

    void onDisconnected();

    /**
     * Each packet arrives with its payload read through getDataStream().
     */
    void onPacket(Packet packet);
}
