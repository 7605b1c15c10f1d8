// Stand-in for the game server: a small server speaking the client's wire format, for local runs and tests.
package server;

import java.io.*;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.SecureRandom;
import java.util.*;

/**
 * Listens on 127.0.0.1, does the key exchange with each client, prints every packet it gets,
 * and keeps one bag per account (seeded from the bags file) that it sends on login and changes
 * on use-item. Everything printed also goes to {@link #log}.
 */
public class GameServer {
    static final byte KEY_EXCHANGE = -27;
    static final byte PLAIN_LENGTH = -31;
    static final byte EXTENDED = -32;
    static final byte USE_ITEM = 11;
    static final byte BAG = 33;
    static final int KEY_LENGTH = 8;

    /** Every printed line, in order. */
    public final List<String> log = Collections.synchronizedList(new ArrayList<String>());

    private final int requestedPort;
    private final String bagsFile;
    private final Map<String, int[][]> seeds = new HashMap<String, int[][]>();
    private final Map<String, int[][]> bags = new HashMap<String, int[][]>();
    private final SecureRandom random = new SecureRandom();
    private ServerSocket serverSocket;

    public GameServer(int port, String bagsFile) {
        this.requestedPort = port;
        this.bagsFile = bagsFile;
    }

    public static void main(String[] args) throws Exception {
        if (args.length < 1 || args.length > 2) {
            System.out.println("usage: java server.GameServer <port> [bags-file]");
            System.exit(2);
        }
        GameServer server = new GameServer(Integer.parseInt(args[0]),
                args.length > 1 ? args[1] : "stubs/server/bags.txt");
        server.bind();
        server.acceptLoop();
    }

    /** Reads the bags file, binds the port and runs the accept loop on a daemon thread. */
    public void start() throws IOException {
        bind();
        Thread t = new Thread(new Runnable() {
            public void run() {
                acceptLoop();
            }
        }, "GameServer-accept");
        t.setDaemon(true);
        t.start();
    }

    private void bind() throws IOException {
        loadBags();
        serverSocket = new ServerSocket(requestedPort, 50, InetAddress.getByName("127.0.0.1"));
        print("listening on 127.0.0.1:" + getPort());
    }

    /** The port actually listened on (useful when 0 was given), or -1 before start. */
    public int getPort() {
        return serverSocket == null ? -1 : serverSocket.getLocalPort();
    }

    /** Closes the listening socket; clients already connected run on until they disconnect. */
    public void stop() {
        try {
            serverSocket.close();
        } catch (Exception e) {
            // already closed, or never started
        }
    }

    void print(String line) {
        log.add(line);
        synchronized (System.out) {
            System.out.println(line);
            System.out.flush();
        }
    }

    private void acceptLoop() {
        while (!serverSocket.isClosed()) {
            try {
                Socket socket = serverSocket.accept();
                print("client connected from port " + socket.getPort());
                Thread t = new Thread(new Client(socket), "GameServer-client-" + socket.getPort());
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                if (!serverSocket.isClosed()) {
                    print("accept failed: " + e);
                }
            }
        }
        print("server stopped");
    }

    /** Seed format: one account a line, "<account> <id>:<qty> ...", "*" for the default bag. */
    private void loadBags() throws IOException {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(bagsFile), "UTF-8"))) {
            String line;
            int lineNo = 0;
            while ((line = reader.readLine()) != null) {
                lineNo++;
                line = line.trim();
                if (line.length() == 0 || line.startsWith("#")) {
                    continue;
                }
                String[] parts = line.split("\\s+");
                int[][] slots = new int[parts.length - 1][];
                try {
                    for (int i = 1; i < parts.length; i++) {
                        int colon = parts[i].indexOf(':');
                        int id = Integer.parseInt(parts[i].substring(0, colon));
                        int qty = Integer.parseInt(parts[i].substring(colon + 1));
                        if (id < -1 || id > Short.MAX_VALUE || qty < 0 || (id == -1 && qty != 0)) {
                            throw new IllegalArgumentException();
                        }
                        slots[i - 1] = new int[] {id, qty};
                    }
                } catch (RuntimeException e) {
                    throw new IOException(bagsFile + ":" + lineNo + ": bad slot in \"" + line + "\"");
                }
                if (slots.length > 255) {
                    throw new IOException(bagsFile + ":" + lineNo + ": more than 255 slots");
                }
                seeds.put(parts[0], slots);
            }
        }
    }

    /** The account's live bag, copied from its seed (or the "*" seed) the first time. */
    private int[][] bagOf(String account) {
        int[][] bag = bags.get(account);
        if (bag == null) {
            int[][] seed = seeds.containsKey(account) ? seeds.get(account) : seeds.get("*");
            bag = new int[seed == null ? 0 : seed.length][];
            for (int i = 0; i < bag.length; i++) {
                bag[i] = seed[i].clone();
            }
            bags.put(account, bag);
        }
        return bag;
    }

    static String hex(byte[] data, int from) {
        StringBuilder sb = new StringBuilder();
        for (int i = from; i < data.length; i++) {
            sb.append(i > from ? " " : "").append(String.format("%02X", data[i] & 0xFF));
        }
        return sb.toString();
    }

    /** Thrown for input that does not follow the wire format; the client is then closed. */
    static class Malformed extends Exception {
        private static final long serialVersionUID = 1L;

        Malformed(String message) {
            super(message);
        }
    }

    private class Client implements Runnable {
        private final Socket socket;
        private DataInputStream in;
        private DataOutputStream out;
        private final byte[] key = new byte[KEY_LENGTH];
        private int posIn;
        private int posOut;
        private String account;

        Client(Socket socket) {
            this.socket = socket;
        }

        public void run() {
            try {
                in = new DataInputStream(socket.getInputStream());
                out = new DataOutputStream(socket.getOutputStream());
                boolean open = keyExchange();
                while (open) {
                    int first = in.read();
                    if (first < 0) {
                        break;
                    }
                    readPacket(decrypt((byte) first));
                }
            } catch (Malformed e) {
                print("malformed input: " + e.getMessage());
            } catch (EOFException e) {
                print("malformed input: packet cut short");
            } catch (IOException e) {
                print("connection error: " + e.getMessage());
            }
            try {
                socket.close();
            } catch (IOException e) {
                // already gone
            }
            print("client disconnected");
        }

        /** Answers the client's plain E5 00 00 with the key; false if the client left first. */
        private boolean keyExchange() throws IOException, Malformed {
            int type = in.read();
            if (type < 0) {
                return false;
            }
            int length = in.readUnsignedShort();
            print("packet " + (byte) type + (length > 0 ? " length " + length : ""));
            if ((byte) type != KEY_EXCHANGE || length != 0) {
                throw new Malformed("expected key request E5 00 00, got type " + (byte) type + " length " + length);
            }
            for (int i = 0; i < KEY_LENGTH; i++) {
                do {
                    key[i] = (byte) random.nextInt(256);
                } while (key[i] == 0);
            }
            out.writeByte(KEY_EXCHANGE);
            out.writeShort(1 + KEY_LENGTH);
            out.writeByte(KEY_LENGTH);
            out.writeByte(key[0]);
            for (int i = 1; i < KEY_LENGTH; i++) {
                out.writeByte(key[i] ^ key[i - 1]);
            }
            out.flush();
            print("key sent: " + hex(key, 0));
            return true;
        }

        private byte decrypt(byte b) {
            byte result = (byte) (key[posIn] ^ b);
            posIn = (posIn + 1) % key.length;
            return result;
        }

        private byte encrypt(int b) {
            byte result = (byte) (key[posOut] ^ b);
            posOut = (posOut + 1) % key.length;
            return result;
        }

        private void readPacket(byte type) throws IOException, Malformed {
            int hi = in.readUnsignedByte();
            int lo = in.readUnsignedByte();
            if (type != PLAIN_LENGTH && (hi != 0 || lo != 0)) {
                hi = decrypt((byte) hi) & 0xFF;
                lo = decrypt((byte) lo) & 0xFF;
            }
            int length = (hi << 8) | lo;
            byte[] payload = new byte[length];
            in.readFully(payload);
            for (int i = 0; i < length; i++) {
                payload[i] = decrypt(payload[i]);
            }
            handle(type, payload);
        }

        private void handle(byte type, byte[] payload) throws IOException, Malformed {
            String line = "packet " + type;
            if (type == -28 || type == -29 || type == -30) {
                if (payload.length == 0) {
                    throw new Malformed(line + " without a sub-command byte");
                }
                byte sub = payload[0];
                line += " sub " + sub;
                String login = null;
                DataInputStream data = new DataInputStream(new ByteArrayInputStream(payload, 1, payload.length - 1));
                try {
                    if (type == -29 && sub == -125) {
                        line += " client info stage=" + data.readByte() + " scale=" + data.readByte()
                                + " settingFlag=" + data.readBoolean() + " settingValue=" + data.readInt()
                                + " settingExtraValue=" + data.readInt() + " optionEnabled=" + data.readBoolean()
                                + " featureFlag=" + data.readBoolean() + " platform=" + data.readUTF()
                                + " zeroByte=" + data.readByte() + " zeroInt=" + data.readInt()
                                + " clientType=" + data.readByte() + " provider=" + data.readInt()
                                + " agent=" + data.readUTF();
                    } else if (type == -29 && sub == -127) {
                        String user = data.readUTF();
                        line += " login user=" + user + " password=" + data.readUTF() + " referrer=" + data.readUTF();
                        String extra1 = data.readUTF();
                        String extra2 = data.readUTF();
                        if (extra1.length() > 0 || extra2.length() > 0) {
                            line += " extra1=" + extra1 + " extra2=" + extra2;
                        }
                        line += " random=" + data.readUTF() + " mode=" + data.readByte();
                        login = user;
                    } else if (payload.length > 1) {
                        line += " " + hex(payload, 1);
                        data.skipBytes(payload.length - 1); // shown as hex, nothing left to decode
                    }
                } catch (IOException e) {
                    throw new Malformed(line + " ... ended too early (" + payload.length + " payload bytes)");
                }
                if (data.available() > 0) {
                    throw new Malformed(line + " ... followed by " + data.available() + " unexpected bytes");
                }
                print(line);
                if (login != null) {
                    account = login;
                    sendBag();
                }
            } else if (type == USE_ITEM) {
                if (payload.length != 1) {
                    throw new Malformed(line + " use item needs 1 payload byte, got " + payload.length);
                }
                print(line + " " + hex(payload, 0));
                useItem(payload[0] & 0xFF);
            } else {
                print(payload.length > 0 ? line + " " + hex(payload, 0) : line);
            }
        }

        private void useItem(int index) throws IOException {
            if (account == null) {
                print("use item " + index + ": nobody logged in");
                return;
            }
            synchronized (bags) {
                int[][] bag = bagOf(account);
                if (index >= bag.length) {
                    print("use item " + index + ": no such slot");
                } else if (bag[index][0] < 0) {
                    print("use item " + index + ": slot empty");
                } else {
                    bag[index][1]--;
                    int id = bag[index][0];
                    if (bag[index][1] <= 0) {
                        bag[index][0] = -1;
                        bag[index][1] = 0;
                    }
                    print("use item " + index + ": " + id + " left " + bag[index][1]);
                }
            }
            sendBag();
        }

        private void sendBag() throws IOException {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream data = new DataOutputStream(bytes);
            StringBuilder text = new StringBuilder("bag " + account + " sent:");
            synchronized (bags) {
                int[][] bag = bagOf(account);
                data.writeByte(bag.length);
                for (int i = 0; i < bag.length; i++) {
                    data.writeShort(bag[i][0]);
                    data.writeInt(bag[i][1]);
                    text.append(' ').append(bag[i][0]).append('x').append(bag[i][1]);
                }
            }
            send(BAG, bytes.toByteArray());
            print(text.toString());
        }

        /** Encrypted type and length, extended header (-32) above 32767 bytes, encrypted payload. */
        private synchronized void send(byte type, byte[] payload) throws IOException {
            int n = payload.length;
            byte[] frame = new byte[(n > Short.MAX_VALUE ? 6 : 3) + n];
            int p = 0;
            if (n > Short.MAX_VALUE) {
                frame[p++] = encrypt(EXTENDED);
                frame[p++] = encrypt(type);
                frame[p++] = encrypt(n >>> 24);
                frame[p++] = encrypt(n >>> 16);
            } else {
                frame[p++] = encrypt(type);
            }
            frame[p++] = encrypt(n >>> 8);
            frame[p++] = encrypt(n);
            for (int i = 0; i < n; i++) {
                frame[p++] = encrypt(payload[i]);
            }
            out.write(frame);
            out.flush();
        }
    }
}
