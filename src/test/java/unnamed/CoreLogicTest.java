/*
 * Calls core game classes directly, without the emulator. These tests share static state within
 * the JVM. chatTabsAddWrapAndKeepExtras expects a fresh MenuController with four tabs and
 * Config.hideTabNotice false, and it sets hideTabNotice to true without resetting it.
 */
package unnamed;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import org.junit.Test;

import main.Config;

// The game core's rules that need no running MIDlet: chat tabs, angles and split, packets and
// the wire's encryption.
public class CoreLogicTest {
    @Test
    public void chatTabsAddWrapAndKeepExtras() {
        MenuController tabs = MenuController.getInstance();
        // At the start there are four tabs; the system tab sits at index 2 with type 3 and holds
        // three prefixed lines.
        assertEquals(4, tabs.items.size());
        MenuItem system = tabs.findItem(Constants.thirdTabTexts[0]);
        assertSame(system, tabs.items.elementAt(2));
        assertEquals(3, system.type);
        assertEquals(asList("c8" + Constants.thirdTabTexts[1], "c8" + Constants.thirdTabTexts[2],
                "c8" + Constants.thirdTabTexts[3]), system.lines);

        // A message to an existing tab adds the line "c0<sender>: <text>" and creates no tab.
        tabs.setItemValue(Constants.secondTabTexts[0], "an", "hi");
        assertEquals(4, tabs.items.size());
        assertEquals("c0an: hi", tabs.findItem(Constants.secondTabTexts[0]).lines.lastElement());
        // A message under an unknown name opens a type-2 tab whose first line is the tab notice;
        // with hideTabNotice set, that first line is left out.
        tabs.setItemValue("an", "an", "hello");
        MenuItem an = tabs.findItem("an");
        assertEquals(2, an.type);
        assertEquals(asList("c2" + Constants.tabNotice, "c0an: hello"), an.lines);
        Config.hideTabNotice = true;
        tabs.setItemValue("bo", "bo", "x");
        assertEquals(asList("c0bo: x"), tabs.findItem("bo").lines);
        // The tab holds 2 lines plus 60 new ones, 62 in all. Keeping the newest 50 drops the 2 old
        // lines and l0 to l9, so l10 comes first.
        for (int i = 0; i < 60; i++) {
            an.addLine("l" + i);
        }
        assertEquals(50, an.lines.size());
        assertEquals("l10", an.lines.firstElement());

        // There are six tabs now (four plus an and bo), so going back from 0 wraps to 5 and going
        // on from 5 wraps to 0.
        assertEquals(0, tabs.selected);
        tabs.selectPrevious();
        assertEquals(5, tabs.selected);
        tabs.selectNext();
        assertEquals(0, tabs.selected);
        tabs.select(an);
        assertSame(an, tabs.getSelected());

        // A duplicate extra is not added again, and order of insertion is kept.
        tabs.addExtra("cu");
        tabs.addExtra("cu");
        tabs.addExtra("di");
        assertEquals(asList("cu", "di"), tabs.extras);
        tabs.removeExtra("cu");
        assertFalse(tabs.hasExtra("cu"));
        assertTrue(tabs.hasExtra("di"));
    }

    @Test
    public void anglesAndSplit() {
        // Angles are whole degrees in 0 to 359, turning from +x towards +y, so (5, -5) gives 315.
        // projectX and projectY act as cosine and sine scaled by the length.
        assertEquals(0, MathUtil.angle(5, 0));
        assertEquals(90, MathUtil.angle(0, 5));
        assertEquals(180, MathUtil.angle(-5, 0));
        assertEquals(270, MathUtil.angle(0, -5));
        assertEquals(315, MathUtil.angle(5, -5));
        assertEquals(0, MathUtil.projectX(90, 10));
        assertEquals(-10, MathUtil.projectY(270, 10));
        // Unlike String.split, empty pieces are kept, the trailing one included. A third argument
        // of 2 on "a;b;c" yields b and c, separators can be more than one character long, and a
        // string with no separator comes back whole.
        assertArrayEquals(new String[] {"a", "", "b", ""}, MathUtil.split("a,,b,", ",", 0));
        assertArrayEquals(new String[] {"b", "c"}, MathUtil.split("a;b;c", ";", 2));
        assertArrayEquals(new String[] {"a", "b"}, MathUtil.split("a<>b", "<>", 0));
        assertArrayEquals(new String[] {"abc"}, MathUtil.split("abc", "\n", 0));
        assertEquals(7, MathUtil.randomBetween(7, 7));
    }

    @Test
    public void packetPayloadAndDataStream() throws Exception {
        // A packet with nothing written has a null payload. The short 258 (0x0102) comes out as
        // bytes 1 and 2 after release.
        Packet empty = new Packet((byte) -17);
        assertNull(empty.getPayload());
        Packet out = new Packet((byte) 5);
        out.getOutput().writeShort(258);
        out.release();
        assertArrayEquals(new byte[] {1, 2}, out.getPayload());

        // getDataStream returns the same stream on every call, so reads through any reference go
        // on in sequence: 2 and 9, then 8.
        Packet in = new Packet((byte) -27, new byte[] {2, 9, 8});
        DataInputStream data = in.getDataStream();
        assertSame(data, in.getDataStream());
        assertEquals(2, in.getDataStream().readByte());
        assertEquals(9, in.getDataStream().readByte());
        assertEquals(8, data.readByte());
    }

    @Test
    public void wireEncryptsEachDirectionFromItsOwnPosition() throws Exception {
        // The key request -27 goes out plain as the type byte followed by 00 00.
        NetworkConnection connection = new NetworkConnection();
        ByteArrayOutputStream wire = new ByteArrayOutputStream();
        NetworkConnection.setOutputStream(connection, new DataOutputStream(wire));
        NetworkConnection.sendPacketTo(connection, new Packet((byte) -27));
        assertArrayEquals(new byte[] {-27, 0, 0}, wire.toByteArray());

        wire.reset();
        connection.key = new byte[] {0x11, 0x22, 0x33};
        connection.encrypted = true;
        Packet two = new Packet((byte) 5);
        two.getOutput().write(new byte[] {1, 2});
        NetworkConnection.sendPacketTo(connection, two);
        NetworkConnection.sendPacketTo(connection, new Packet((byte) -17));
        Packet plain = new Packet((byte) -31);
        plain.getOutput().writeByte(7);
        NetworkConnection.sendPacketTo(connection, plain);
        // A single outgoing key position runs through every sent byte. The first packet uses five
        // key bytes, -17 uses 0x33 for its type only, and -31 continues with 0x11 for its type and
        // 0x22 for its payload, eight positions in all.
        assertArrayEquals(new byte[] {
                0x05 ^ 0x11, 0x00 ^ 0x22, 0x02 ^ 0x33, 0x01 ^ 0x11, 0x02 ^ 0x22, // type, length, payload
                (byte) (-17 ^ 0x33), 0, 0, // no payload: a plain 00 00
                (byte) (-31 ^ 0x11), 0, 1, 0x07 ^ 0x22}, // type -31: a plain length
                wire.toByteArray());

        byte[] received = new byte[4];
        for (int i = 0; i < 4; i++) {
            // Incoming bytes keep their own position, which still starts at 0x11 after eight
            // outgoing bytes and wraps back to 0x11 at the fourth byte.
            received[i] = NetworkConnection.decrypt(connection, (byte) (0x40 + i));
        }
        assertArrayEquals(new byte[] {0x40 ^ 0x11, 0x41 ^ 0x22, 0x42 ^ 0x33, 0x43 ^ 0x11}, received);
    }
}
