/*
 * Drives the game under the emulator through its login dialog, either against the GameServer or
 * against a ServerSocket where the test plays the server by hand. In the hand-played case the test
 * reads the key request, sends KEY, and xors every later byte with KEY through send. JUnit makes a
 * new instance for each test method, so position starts at 0 in each test, while Emulator.start
 * runs once for the class.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.BeforeClass;
import org.junit.Test;

import app.ScreenManager;
import main.Config;
import support.Emulator;

// The game logs in through its dialog to a peer on 127.0.0.1 that this test plays itself.
public class NetworkTest {
    /**
     * A fixed key lets the expected bytes of each frame be worked out by hand.
     */
    private static final byte[] KEY = {0x5A, 0x13, (byte) 0xC4, 0x07, 0x61};
    /**
     * Index of the next KEY byte for send. It carries over between send calls, so the frames form
     * one continuous stream.
     */
    private int position;

    @BeforeClass
    public static void start() throws Exception {
        Emulator.start("main.GameMidlet");
    }

    private static ServerSocket listen() throws Exception {
        // Port 0 picks a free port; the backlog of 1 keeps the queue small.
        return new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
    }

    private static void login(int port) throws Exception {
        NetworkConnection.getInstance().disconnect();
        Thread.sleep(100);
        // The port is set before the dialog is shown, so the connect that the second SOFT_LEFT
        // starts goes to this port.
        System.setProperty("game.port", String.valueOf(port));
        ScreenManager.showLogin();
        Emulator.type("fay", "OK");
        Emulator.key(Emulator.SOFT_LEFT);
        Emulator.type("pw", "OK");
        Emulator.key(Emulator.SOFT_LEFT);
    }

    // Reads the client's plain E5 00 00 and answers with the key, each byte xor-ed with the last.
    private static DataOutputStream keyExchange(Socket socket) throws Exception {
        // The three request bytes are read and discarded, not checked.
        new DataInputStream(socket.getInputStream()).readFully(new byte[3]);
        DataOutputStream out = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
        // Plain header: type -27, then length 6 (count byte plus five key bytes), then the count 5
        // and KEY[0]. Each later byte is xor-ed with the one before it, so the second byte sent is
        // 0x13 ^ 0x5A = 0x49.
        out.write(new byte[] {-27, 0, (byte) (KEY.length + 1), (byte) KEY.length, KEY[0]});
        for (int i = 1; i < KEY.length; i++) {
            out.writeByte(KEY[i] ^ KEY[i - 1]);
        }
        out.flush();
        return out;
    }

    private void send(DataOutputStream out, int... bytes) throws Exception {
        for (int b : bytes) {
            // Each byte is xor-ed with KEY at position mod 5, and position advances even for
            // padding.
            out.writeByte(b ^ KEY[position++ % KEY.length]);
        }
        out.flush();
    }

    private static void waitForMessage(String text) throws Exception {
        Emulator.waitFor(() -> Config.alert.visible);
        assertEquals(text, Config.alert.text);
        // FIRE dismisses the alert; the check right after it relies on settle having run the key.
        Emulator.key(Emulator.FIRE);
        assertFalse(Config.alert.visible);
    }

    @Test
    public void receivesExtendedAndLargeFramesIntoThePlayersBag() throws Exception {
        try (ServerSocket server = listen()) {
            login(server.getLocalPort());
            try (Socket socket = server.accept()) {
                DataOutputStream out = keyExchange(socket);
                // -32, the bag's type, a four-byte length of 70000; two slots, then padding
                send(out, -32, Constants.bagMessage, 0, 0x01, 0x11, 0x70);
                send(out, 2, 0, 10, 0, 0, 0, 7, 0xFF, 0xFF, 0, 0, 0, 0);
                // 69987 zero bytes make up the rest of the length; the game must read past them.
                send(out, new int[70000 - 13]);
                Emulator.waitFor(() -> Actor.getPlayer().items.length == 2);
                assertEquals("Đá luyện cấp 1", Actor.getPlayer().items[0].template.name);
                assertEquals(7, Actor.getPlayer().items[0].quantity);
                assertNull(Actor.getPlayer().items[1]);
                // then a two-byte length: the key position has moved on past the 70000 bytes
                send(out, Constants.bagMessage, 0, 7, 1, 0, 24, 0, 0, 1, 0x2C);
                Emulator.waitFor(() -> Actor.getPlayer().items.length == 1);
                assertEquals(24, Actor.getPlayer().items[0].template.id);
                assertEquals(300, Actor.getPlayer().items[0].quantity);
            }
            NetworkConnection.getInstance().disconnect();
        }
    }

    @Test
    public void logsInOnAPlatformThatDoesNotNameItself() throws Exception {
        // clearProperty returns the old value, which the finally block puts back.
        String platform = System.clearProperty("microedition.platform");
        try {
            login(Emulator.server.getPort());
            // Matches part of the client-info line the GameServer logs: with the property absent,
            // the platform string sent is empty.
            Emulator.waitForLog("featureFlag=false platform= zeroByte=0");
            Emulator.waitForLog("login user=fay password=pw");
        } finally {
            System.setProperty("microedition.platform", platform);
        }
    }

    @Test
    public void failedAndLostConnectionsShowAMessage() throws Exception {
        int port;
        try (ServerSocket gone = listen()) {
            // The socket is closed at once, so no one listens on this port when the game connects.
            port = gone.getLocalPort();
        }
        login(port); // nobody listens
        waitForMessage(Constants.connectFailed);
        assertFalse(NetworkConnection.getInstance().isConnected());

        try (ServerSocket server = listen()) {
            login(server.getLocalPort());
            try (Socket socket = server.accept()) {
                new DataInputStream(socket.getInputStream()).readFully(new byte[3]);
            } // closed within 500 ms of connecting: counted as a failed connect
            waitForMessage(Constants.connectFailed);

            login(server.getLocalPort());
            try (Socket socket = server.accept()) {
                keyExchange(socket);
                // The game has its key and stays connected for 700 ms, longer than the 500 ms in
                // the comment above, so the loss is reported as disconnected rather than as a
                // failed connect.
                Thread.sleep(700);
            }
            waitForMessage(Constants.disconnected);
            assertFalse(NetworkConnection.getInstance().isConnected());
        }
    }
}
