/*
 * Runs on its own thread for one connection, reading framed packets until the connection flag
 * drops or a read fails. Each frame is a type byte and a length followed by the payload; when
 * encryption is on, every byte, header included, is XOR-decoded in arrival order. Type -27
 * installs the key and turns encryption on, and every other packet goes to the listener. If the
 * loop ends while the connection is still marked connected, the listener hears of a disconnect or
 * a failed connect and the connection is closed.
 */
package unnamed;

import java.io.EOFException;
import java.io.IOException;

public final class MessageReader implements Runnable {
	private NetworkConnection connection;

	MessageReader(NetworkConnection connection) {
		this.connection = connection;
	}

	public final void run() {
		try {
			while (connection.isConnected()) {
				byte readByte;
				int length;
				byte[] payload = null;
				byte type;
				readByte = connection.inputStream.readByte();
				if (connection.encrypted) {
					readByte = NetworkConnection.decrypt(connection, readByte);
				}
				type = readByte;
				if (type == -32) {
					// extended header: the real type follows, then a four-byte length
					readByte = connection.inputStream.readByte();
					if (connection.encrypted) {
						readByte = NetworkConnection.decrypt(connection, readByte);
					}
					type = readByte;
					if (connection.encrypted) {
						length = (NetworkConnection.decrypt(connection, connection.inputStream.readByte()) & 0xFF) << 24
								| (NetworkConnection.decrypt(connection, connection.inputStream.readByte()) & 0xFF) << 16
								| (NetworkConnection.decrypt(connection, connection.inputStream.readByte()) & 0xFF) << 8
								| NetworkConnection.decrypt(connection, connection.inputStream.readByte()) & 0xFF;
					} else {
						length = connection.inputStream.readInt();
					}
				} else if (connection.encrypted) {
					// Both length bytes are read first and then decoded high byte first, which
					// keeps the key position in stream order.
					readByte = connection.inputStream.readByte();
					byte lenLo = connection.inputStream.readByte();
					length = ((NetworkConnection.decrypt(connection, readByte) & 0xFF) << 8)
							| (NetworkConnection.decrypt(connection, lenLo) & 0xFF);
				} else {
					// A plain short length is unsigned, from 0 to 65535.
					length = connection.inputStream.readUnsignedShort();
				}
				// Only the four-byte length can be negative.
				if (length < 0) {
					throw new IOException("invalid packet length");
				}
				// the buffer grows with the data that actually arrives
				payload = new byte[length < 4096 ? length : 4096];
				int read = 0;
				int total = 0;
				while (read != -1 && total < length) {
					if (total == payload.length) {
						// Example: a declared length of 10000 starts with a 4096-byte buffer,
						// doubles to 8192, then is capped at 10000; the grown < 0 test catches a
						// doubling that overflows.
						int grown = payload.length * 2;
						if (grown > length || grown < 0) {
							grown = length;
						}
						byte[] larger = new byte[grown];
						System.arraycopy(payload, 0, larger, 0, total);
						payload = larger;
					}
					read = connection.inputStream.read(payload, total, payload.length - total);
					if (read > 0) {
						total += read;
						// Five extra bytes are counted once per packet, on its first chunk, so an
						// empty payload adds nothing here.
						connection.bytesReceived = connection.bytesReceived + read + (total == read ? 5 : 0);
						int totalBytes = NetworkConnection.getInstance().bytesReceived + NetworkConnection.getInstance().bytesSent;
						// The status shows kilobytes with one tenths digit: 3584 bytes gives 3 and
						// 512 / 102 = 5, so it reads 3.5Kb.
						connection.status = new StringBuffer(String.valueOf(totalBytes / 1024)).append(".").append((totalBytes % 1024) / 102)
								.append("Kb").toString();
					}
				}
				// read returned -1 before the declared length arrived.
				if (total < length) {
					throw new EOFException();
				}
				// Decoding waits until the whole payload is in, so the key position moves on in
				// order after the header bytes.
				if (connection.encrypted) {
					for (int i = 0; i < payload.length; i++) {
						payload[i] = NetworkConnection.decrypt(connection, payload[i]);
					}
				}
				Packet packet = new Packet(type, payload);
				// A failure inside a handler is printed, and the loop goes on to the next packet.
				try {
					if (packet.type == -27) {
						handleKeyExchange(packet);
						continue;
					}
					connection.listener.onPacket(packet);
				} catch (Exception err) {
					err.printStackTrace();
				}
			}
		} catch (Exception e) {
		}
		// closeConnection clears connected, so a deliberate disconnect ends without callbacks;
		// otherwise a drop within 500 ms of connecting is reported as a failed connect.
		if (connection.connected) {
			if (connection.listener != null) {
				if (System.currentTimeMillis() - connection.connectTime > 500L) {
					connection.listener.onDisconnected();
				} else {
					connection.listener.onConnectFailed();
				}
			}
			if (connection.connection != null) {
				NetworkConnection.closeConnectionOf(connection);
			}
		}
	}

	/**
	 * Reads a one-byte count, then that many key bytes, and undoes the chained XOR in place:
	 * received bytes 5, 3, 6 become 5, 5^3 = 6 and 6^6 = 0. The key packet itself arrives plain,
	 * and setting encrypted afterwards makes every later byte in both directions go through the
	 * key.
	 */
	private void handleKeyExchange(Packet packet) throws IOException {
		byte keyLen = packet.getDataStream().readByte();
		connection.key = new byte[keyLen];
		for (int i = 0; i < keyLen; i++) {
			connection.key[i] = packet.getDataStream().readByte();
		}
		// each key byte is sent xor-ed with the previous one
		for (int i = 0; i < connection.key.length - 1; i++) {
			connection.key[i + 1] ^= connection.key[i];
		}
		connection.encrypted = true;
	}
}
