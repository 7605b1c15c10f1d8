package unnamed;

import javax.microedition.io.InputConnection;
import javax.microedition.io.OutputConnection;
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
		Thread.currentThread().setPriority(1);
		owner.connected = true;
		try {
			String addr;
			ConnectTask s;
			addr = address;
			s = this;
			SocketConnection opened = (SocketConnection) Connector.open(addr);
			// an attempt that timed out, was dropped or was followed by another closes what it opened
			if (!owner.connecting || owner.connectThread != Thread.currentThread()) {
				opened.close();
				return;
			}
			owner.connection = opened;
			NetworkConnection.setOutputStream(s.owner, ((OutputConnection) s.owner.connection).openDataOutputStream());
			s.owner.inputStream = ((InputConnection) s.owner.connection).openDataInputStream();
			(new Thread(NetworkConnection.getSender(s.owner))).start();
			s.owner.readerThread = new Thread(new MessageReader(s.owner));
			s.owner.readerThread.start();
			s.owner.connectTime = System.currentTimeMillis();
			NetworkConnection.sendPacketTo(s.owner, new Packet((byte) -27));
			s.owner.connecting = false;
			owner.listener.onConnected();
			return;
		} catch (Exception e) {
			try {
				Thread.sleep(500L);
			} catch (InterruptedException ignored) {
			}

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
