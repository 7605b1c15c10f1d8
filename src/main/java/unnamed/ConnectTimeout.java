/*
 * Gives a connect attempt 20 seconds; if that same attempt is still connecting afterwards, it
 * closes the socket, sets the shared aborted flag, clears both state flags and reports the
 * failure.
 */
package unnamed;

public final class ConnectTimeout implements Runnable {

	// the connect thread of the attempt this timer watches
	private final Thread attempt = Thread.currentThread();

	ConnectTimeout() {
	}

	public final void run() {
		try {
			Thread.sleep(20000L);
		} catch (InterruptedException e) {
		}
		if (NetworkConnection.instance.connecting && NetworkConnection.instance.connectThread == attempt) {
			try {
				// Until ConnectTask stores the opened socket this field is null, and the resulting
				// exception is swallowed.
				NetworkConnection.instance.connection.close();
			} catch (Exception err) {
			}
			NetworkConnection.aborted = true;
			NetworkConnection.instance.connecting = false;
			NetworkConnection.instance.connected = false;
			NetworkConnection.instance.listener.onConnectFailed();
		}
	}
}
