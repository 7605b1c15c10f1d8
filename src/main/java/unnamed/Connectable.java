package unnamed;

/**
 * What PacketSender sends through: a connection that queues packets.
 */
public interface Connectable {
    /**
     * The packet may already be released; its written payload stays readable.
     */
    void send(Packet packet);
}
