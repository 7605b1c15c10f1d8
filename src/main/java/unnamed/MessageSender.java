/*
 * Drains the connection's outgoing queue on its own thread: enqueue only appends, and run polls
 * every 10 ms while connected, writing queued packets oldest first once encryption is on.
 */
package unnamed;

public final class MessageSender implements Runnable {
	private NetworkConnection owner;

	/**
	 * The queue is made once per NetworkConnection here, and closeConnection leaves it as it is.
	 */
	public MessageSender(NetworkConnection owner) {
		this.owner = owner;
		NetworkConnection.setHandler(owner, new ObjectList());
	}

	public final void enqueue(Packet packet) {
		NetworkConnection.getHandler(owner).addElement(packet);
	}

	public final void run() {
		while (owner.connected) {
			// queued packets wait until the key exchange is done
			if (owner.encrypted) {
				while (NetworkConnection.getHandler(owner).size() > 0) {
					Packet packet = (Packet) NetworkConnection.getHandler(owner).elementAt(0);
					NetworkConnection.getHandler(owner).removeElementAt(0);
					NetworkConnection.sendPacketTo(owner, packet);
				}
			}
			try {
				Thread.sleep(10L);
			} catch (InterruptedException ignored) {
			}
		}

	}
}
