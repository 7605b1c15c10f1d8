/*
 * Checks that a connect that never completes is given up about twenty seconds after its own start,
 * and not when an earlier connect's timer runs out. The test logs in once against the GameServer,
 * then fills the accept queue of its own ServerSocket so the game's next connect hangs. After the
 * timeout it lets that connect through and expects the game to close it quietly.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import app.ScreenManager;
import main.Config;
import support.Emulator;

// A connect to 127.0.0.1 that hangs (the server's accept queue is full) is given up after 20 s,
// counted from its own start; an earlier connect's timer leaves it be. Alone in its class.
public class ConnectTimeoutTest {
    @Test
    public void aHangingConnectIsClosedAfterTwentySeconds() throws Exception {
        Emulator.start("main.GameMidlet");
        Emulator.login("gus", "pw"); // connects, then drops the connection
        NetworkConnection.getInstance().disconnect();
        // The pause keeps the first connect's timer well clear: a timer from that connect would
        // fire at most about 18 s into the new attempt, before the check at 19 s.
        Thread.sleep(2000);
        ScreenManager.showLogin();
        List<Socket> queued = new ArrayList<Socket>();
        // Backlog 1 and no accept: connects succeed until one times out after 300 ms, and at that
        // point the queue is full. How many succeed depends on the OS, since the backlog is only a
        // hint.
        try (ServerSocket full = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            while (true) {
                Socket socket = new Socket();
                try {
                    socket.connect(full.getLocalSocketAddress(), 300);
                    queued.add(socket);
                } catch (SocketTimeoutException e) {
                    socket.close();
                    break;
                }
            }
            // Only the second login uses this port; the first one used the GameServer's port.
            System.setProperty("game.port", String.valueOf(full.getLocalPort()));
            Emulator.type("gus", "OK");
            Emulator.key(Emulator.SOFT_LEFT);
            Emulator.type("pw", "OK");
            // Timed just before the SOFT_LEFT that submits the password and so starts the connect.
            long start = System.currentTimeMillis();
            Emulator.key(Emulator.SOFT_LEFT);

            // Sleeps until 19 s after start, then expects the connect to be still pending with no
            // alert. The alert must then appear no sooner than 19.9 s, which allows 100 ms of
            // slack in taking start.
            Thread.sleep(19000 - (System.currentTimeMillis() - start));
            assertTrue(NetworkConnection.getInstance().connecting);
            assertFalse(Config.alert.visible);
            Emulator.waitFor(() -> Config.alert.visible);
            assertTrue(System.currentTimeMillis() - start >= 19900);
            assertEquals(Constants.connectFailed, Config.alert.text);
            assertFalse(NetworkConnection.getInstance().connecting);
            assertFalse(NetworkConnection.getInstance().isConnected());
            assertTrue(NetworkConnection.aborted);

            // the connect that opens after the timeout closes its socket and reports nothing more
            full.setSoTimeout(20000);
            // The queued test sockets are accepted in order and closed first, so the accept after
            // them is the game's late connect.
            for (int i = 0; i < queued.size(); i++) {
                full.accept().close();
            }
            try (Socket late = full.accept()) {
                late.setSoTimeout(5000);
                // -1 means the game closed its end without sending anything, not even the
                // three-byte key request.
                assertEquals(-1, late.getInputStream().read());
            }
            assertEquals(Constants.connectFailed, Config.alert.text);
            assertFalse(NetworkConnection.getInstance().isConnected());
        } finally {
            for (Socket socket : queued) {
                socket.close();
            }
        }
    }
}
