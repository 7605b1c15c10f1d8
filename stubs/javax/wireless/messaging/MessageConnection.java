/*
 * Stand-in for the phone's SMS API (JSR 120), which no registry serves: a message connection that
 * "sends" by writing the address and the text to standard output.
 */
package javax.wireless.messaging;

import java.io.IOException;

import javax.microedition.io.Connection;

public class MessageConnection implements Connection {
	private final String address;

	public MessageConnection(String address) {
		this.address = address;
	}

	/**
	 * The type is ignored, unlike JSR 120, which also builds binary messages.
	 */
	public TextMessage newMessage(String type) {
		TextMessage message = new TextMessage();
		message.setAddress(address);
		return message;
	}

	public void send(TextMessage message) throws IOException {
		String number = message.getAddress().substring("sms://".length());
		if (number.length() == 0) {
			throw new IOException("no number in " + message.getAddress());
		}
		System.out.println("SMS to " + number + ": " + message.getPayloadText());
	}

	public void close() {
	}
}
