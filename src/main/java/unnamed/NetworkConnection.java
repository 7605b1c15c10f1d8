/*
 * Owns the single shared socket session. connect starts a ConnectTask thread, which fills in the
 * socket and streams and starts a MessageSender thread and a MessageReader thread. Outgoing
 * packets pass through the sender's queue into sendPacket, and incoming bytes are decoded by the
 * reader. After the key exchange both directions XOR every byte with the same key, each keeping
 * its own position in it. Static package-level accessors let the helper classes reach private
 * fields, while connected, connecting and the static aborted flag coordinate the connect, timeout
 * and reader threads.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.io.SocketConnection;

import main.GameMidlet;

public final class NetworkConnection implements Connectable {
	protected static NetworkConnection instance;

	public boolean running = false;

	private DataOutputStream outputStream;

	public DataInputStream inputStream;

	public ConnectionListener listener;

	public SocketConnection connection;

	public boolean connected;

	public boolean connecting;

	private final MessageSender sender;

	public Thread readerThread;

	/**
	 * Thread of the newest connect attempt; ConnectTask and ConnectTimeout compare against it to
	 * drop the results of older attempts.
	 */
	public Thread connectThread;

	public int bytesSent;

	public int bytesReceived;

	boolean encrypted;

	public byte[] key;

	/**
	 * Separate read and write positions into key keep the incoming and outgoing streams
	 * independent.
	 */
	private byte keyPosIn;

	private byte keyPosOut;

	long connectTime;
	public String status;

	public static boolean aborted;

	private ObjectList handler;

	public static void cinitclone() {
		instance = new NetworkConnection();
	}

	public static NetworkConnection getInstance() {
		return instance;
	}

	public final boolean isConnected() {
		return connected;
	}

	public final void setListener(ConnectionListener lis) {
		listener = lis;
	}

	public final void connect(String address) {
		System.out.println("connect to " + address + " : " + GameMidlet.mode);
		// Ignored while a session is up or an attempt is in progress.
		if (!connected && !connecting) {
			encrypted = false;
			connection = null;
			connectThread = new Thread(new ConnectTask(this, address));
			connectThread.start();
		}
	}

	public final void send(Packet paramPacket) {
		sender.enqueue(paramPacket);
	}

	/**
	 * Synchronized so that ConnectTask's direct send and the sender thread cannot interleave their
	 * frames.
	 */
	private synchronized void sendPacket(Packet packet) {
		byte[] payload = packet.getPayload();
		try {
			if (encrypted) {
				outputStream.writeByte(encrypt(packet.type));
			} else {
				outputStream.writeByte(packet.type);
			}
			if (payload != null) {
				int length = payload.length;
				// packets of type -31 always carry a plain length
				if (packet.type == -31 || !encrypted) {
					outputStream.writeShort(length);
				} else {
					outputStream.writeByte(encrypt((byte) (length >> 8)));
					outputStream.writeByte(encrypt((byte) length));
				}
				// Payload bytes are XOR-ed in place in the array returned by getPayload.
				if (encrypted) {
					for (int i = 0; i < payload.length; i++) {
						payload[i] = encrypt(payload[i]);
					}
				}
				outputStream.write(payload);
				// Each frame counts a fixed 5 header bytes, whatever header was written.
				bytesSent = bytesSent + 5 + payload.length;
			} else {
				// Without a payload, the zero length is written plain even when encrypted is set.
				outputStream.writeShort(0);
				bytesSent = bytesSent + 5;
			}
			outputStream.flush();
		} catch (IOException err) {
			// Write failures are only printed, and the caller is not told.
			err.printStackTrace();
		}
	}

	/**
	 * XORs with key[keyPosOut] and advances, wrapping to 0 at the end: with a 4-byte key, position
	 * 3 is used and then becomes 0. It needs key, so it only applies once encrypted is set.
	 */
	private byte encrypt(byte val) {
		byte result = (byte) (key[keyPosOut++] ^ val);
		if (keyPosOut >= key.length) {
			keyPosOut = (byte) (keyPosOut % key.length);
		}
		return result;
	}

	public final void disconnect() {
		closeConnection();
	}

	/**
	 * connected is cleared before the socket closes, so if the reader's read then fails, that
	 * thread ends without firing callbacks, and the sender loop stops.
	 */
	private void closeConnection() {
		key = null;
		keyPosIn = 0;
		keyPosOut = 0;
		try {
			connected = false;
			connecting = false;
			if (connection != null) {
				connection.close();
				connection = null;
			}
			if (outputStream != null) {
				outputStream.close();
				outputStream = null;
			}
			if (inputStream != null) {
				inputStream.close();
				inputStream = null;
			}
			readerThread = null;
			System.gc();
		} catch (Exception err) {
			err.printStackTrace();
		}
	}

	static void setOutputStream(NetworkConnection connection, DataOutputStream os) {
		connection.outputStream = os;
	}

	static MessageSender getSender(NetworkConnection connection) {
		return connection.sender;
	}

	static void sendPacketTo(NetworkConnection connection, Packet packet) {
		connection.sendPacket(packet);
	}

	static void setHandler(NetworkConnection connection, ObjectList list) {
		connection.handler = list;
	}

	static ObjectList getHandler(NetworkConnection connection) {
		return connection.handler;
	}

	static void closeConnectionOf(NetworkConnection connection) {
		connection.closeConnection();
	}

	/**
	 * Same walk as encrypt, but over keyPosIn; the reader has to call it for each byte in arrival
	 * order.
	 */
	static byte decrypt(NetworkConnection connection, byte val) {
		byte result = (byte) (connection.key[connection.keyPosIn++] ^ val);
		if (connection.keyPosIn >= connection.key.length) {
			connection.keyPosIn = (byte) (connection.keyPosIn % connection.key.length);
		}
		return result;
	}

	static {
		Static.regClass(41);
		cinitclone();
	}

	public static void clears() {
		instance = null;
		aborted = false;
	}

	public NetworkConnection() {
		sender = new MessageSender(this);
		key = null;
		status = "";
	}


}
