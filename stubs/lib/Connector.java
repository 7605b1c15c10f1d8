/*
 * Stand-in for the multi-MIDlet host's runtime class lib.Connector: sms:// addresses get the SMS
 * stand-in, every other address goes to javax.microedition.io.Connector.
 */
package lib;

import java.io.IOException;

import javax.microedition.io.Connection;
import javax.wireless.messaging.MessageConnection;

public final class Connector {
	public static Connection open(String address) throws IOException {
		if (address.startsWith("sms://")) {
			return new MessageConnection(address);
		}
		return javax.microedition.io.Connector.open(address);
	}
}
