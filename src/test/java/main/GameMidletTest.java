package main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

import support.Emulator;
import unnamed.Actor;
import unnamed.Session;

public class GameMidletTest {
    @BeforeClass
    public static void start() throws Exception {
        Emulator.start("main.GameMidlet");
    }

    @Test
    public void logsInAndShowsTheBag() throws Exception {
        assertTrue(Config.inputDialog.visible);
        Emulator.login("alice", "secret");
        Emulator.waitForLog("login user=alice password=secret");
        assertEquals("alice", Session.userName);
        Emulator.key(Emulator.FIRE);
        assertEquals(1, Config.menu.mode);
        Emulator.key(Emulator.FIRE);
        assertEquals(3, Config.menu.items.size());
        assertEquals(4, Actor.getPlayer().items.length);
    }
}
