/*
 * Sends one text message on the thread that runs it and reports the outcome through one of two
 * callbacks. The connection is opened on address, which also becomes the message's destination,
 * and displayName appears only in the console log.
 */
package unnamed;

import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import lib.Connector;

public final class SmsSender implements Runnable {
	private final String address;
	private final String text;
	private final String displayName;
	private final Callback onSent;
	private final Callback onFailed;

	public SmsSender(String address, String text, String displayName, Callback onSent, Callback onFailed) {
		this.address = address;
		this.text = text;
		this.displayName = displayName;
		this.onSent = onSent;
		this.onFailed = onFailed;
	}

	public final void run() {
		MessageConnection connection = null;
		try {
			connection = (MessageConnection) Connector.open(address);
			TextMessage textMessage = (TextMessage) connection.newMessage("text");
			textMessage.setAddress(address);
			textMessage.setPayloadText(text);
			connection.send(textMessage);
			System.out.println(new StringBuffer("SMS data: ").append(text).append(", to: ").append(displayName).toString());
			// onSent runs inside the try, so an exception from it also triggers onFailed.
			onSent.invoke();
		} catch (Exception err) {
			onFailed.invoke();
		} finally {
			// Once a connection is opened it is closed on every path, and errors from close are
			// ignored.
			if (connection != null) {
				try {
					connection.close();
				} catch (Exception err) {
				}
			}
		}
	}
}
