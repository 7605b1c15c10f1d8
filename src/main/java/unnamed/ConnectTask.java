/*
 * Opens the socket for one connect attempt on its own thread. If this is still the current
 * attempt, it wires the streams into the owning NetworkConnection, starts the sender and reader
 * threads, and sends the opening -27 packet. A ConnectTimeout started alongside, together with the
 * owner's connectThread field, decides whether a late result is kept, dropped or reported as a
 * failure.
 */
package unnamed;

import javax.microedition.io.SocketConnection;

import lib.Connector;

public final class ConnectTask implements Runnable {
	private final String address;
	private NetworkConnection owner;

	ConnectTask(NetworkConnection owner, String address) {
		this.owner = owner;
		this.address = address;
	}

	public final void run() {
		NetworkConnection.aborted = false;
		(new Thread(new ConnectTimeout())).start();
		owner.connecting = true;
		Thread.currentThread().setPriority(Thread.MIN_PRIORITY);
		// connected is raised before the socket opens, so the sender and reader loops, which run
		// only while it is set, keep going once they start.
		owner.connected = true;
		try {
			SocketConnection opened = (SocketConnection) Connector.open(address);
			// an attempt that timed out, was dropped or was followed by another closes what it opened
			if (!owner.connecting || owner.connectThread != Thread.currentThread()) {
				opened.close();
				return;
			}
			owner.connection = opened;
			NetworkConnection.setOutputStream(owner, owner.connection.openDataOutputStream());
			owner.inputStream = owner.connection.openDataInputStream();
			(new Thread(NetworkConnection.getSender(owner))).start();
			owner.readerThread = new Thread(new MessageReader(owner));
			owner.readerThread.start();
			owner.connectTime = System.currentTimeMillis();
			// This is written directly rather than queued, because the sender thread holds queued
			// packets until encryption is on; connect reset encrypted, so this packet goes out
			// plain.
			NetworkConnection.sendPacketTo(owner, new Packet((byte) -27));
			owner.connecting = false;
			owner.listener.onConnected();
			return;
		} catch (Exception e) {
			try {
				Thread.sleep(500L);
			} catch (InterruptedException ignored) {
			}

			// After a short pause, the failure is dropped silently when the timeout has already
			// reported it or a newer attempt owns connectThread; otherwise the session is torn
			// down before onConnectFailed.
			if (NetworkConnection.aborted || owner.connectThread != Thread.currentThread()) {
				return;
			}

			if (owner.listener != null) {
				owner.disconnect();
				owner.listener.onConnectFailed();
			}

		}
	}
}
