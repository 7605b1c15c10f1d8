/*
 * Checks that the copies in this package agree with the program's own classes: the three menu-mode
 * getters must report one value after each key, and the settings screen in this package must save
 * to and load from the same store as the one in app.settings.
 */
package game;

import static app.AngelChipTest.backHome;
import static app.AngelChipTest.choose;
import static app.AngelChipTest.form;
import static app.AngelChipTest.openAddon;
import static app.AngelChipTest.openItem;
import static app.AngelChipTest.waitNotice;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import app.AngelChipTest;
import app.Notifier;
import app.Vec3;
import app.settings.BotConfig;
import app.settings.Coordinate;
import app.settings.FeatureFlags;
import support.Emulator;
import unnamed.Actor;

/** Job 10: the copies answer and keep as the program's own classes do. */
public class CopiesTest {
    @BeforeClass
    public static void start() throws Exception {
        Emulator.start("app.main.AngelChip");
        Emulator.login("erin", "pw");
    }

    @Before
    public void before() throws Exception {
        // Each test starts at the home screen with no queued notices, so waitNotice only matches
        // messages raised by that test.
        AngelChipTest.home();
        Notifier.notices.removeAllElements();
    }

    /**
     * Compares all three getters with one expected value, so a copy that drifts from Vec3 fails
     * here.
     */
    private static void assertModes(int expected) {
        assertEquals(expected, Vec3.getMode());
        assertEquals(expected, Point3.getSlotMode());
        assertEquals(expected, Coordinate.getFlag());
    }

    @Test
    public void copiesAnswerTheMenuModeAsVec3() throws Exception {
        assertModes(0);
        // FIRE at home leaves the mode at 0; only opening an item from the menu raises it to 1,
        // and SOFT_RIGHT brings all three back to 0.
        Emulator.key(Emulator.FIRE);
        assertModes(0);
        Emulator.key(Emulator.SOFT_RIGHT);
        openItem(0);
        assertModes(1);
        Emulator.key(Emulator.SOFT_RIGHT);
        assertModes(0);
    }

    @Test
    public void gameSettingsScreenSharesTheProgramsStore() throws Exception {
        // The level is set before the form opens; the 65 typed below is read back as 60, the same
        // as this level.
        Actor.getPlayer().level = 60;
        openAddon();
        choose(5);
        choose(6);
        Form form = form("Cài đặt chung");
        ((ChoiceGroup) form.get(0)).setSelectedIndex(1, true);
        ((TextField) form.get(1)).setString("65");
        ((TextField) form.get(2)).setString("33");
        Emulator.command("Lưu");
        waitNotice("Lưu cài đặt thành công");

        // The in-memory values are overwritten first, so the assertions can only pass if
        // loadSettings read them back from the store.
        FeatureFlags.suicideOnNoMp = false;
        BotConfig.thresholds = new int[] {1, 2, 3};
        SettingsScreen.loadSettings();
        assertTrue(FeatureFlags.suicideOnNoMp);
        assertArrayEquals(new int[] {60, 33, 20}, BotConfig.thresholds);

        AngelChipTest.home();
        Notifier.notices.removeAllElements();
        // A fresh copy of the screen must show the saved 60, and its save must keep the first two
        // thresholds while replacing the third with 44.
        SettingsScreen copy = new SettingsScreen();
        copy.fillAndShow();
        form = form("Cài đặt chung");
        assertEquals("60", ((TextField) form.get(1)).getString());
        ((ChoiceGroup) form.get(0)).setSelectedIndex(1, false);
        ((TextField) form.get(3)).setString("44");
        Emulator.command("Lưu");
        backHome();
        waitNotice("Lưu cài đặt thành công");
        assertEquals("Khác", Emulator.menuCaption(6));

        // Loading through app.settings after this copy's save shows both screens use one store:
        // the cleared flag and the 44 come back.
        FeatureFlags.suicideOnNoMp = true;
        BotConfig.thresholds = new int[] {1, 2, 3};
        app.settings.SettingsScreen.loadFromStore();
        assertFalse(FeatureFlags.suicideOnNoMp);
        assertArrayEquals(new int[] {60, 33, 44}, BotConfig.thresholds);
    }
}
