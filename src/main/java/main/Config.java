/*
 * Runs the game screen: init attaches it to whichever canvas instance exists, puts the player at
 * the screen centre, starts a thread whose run loop updates the world and repaints every 50 ms
 * while running is true, then shows login. paint draws the background, the world and the overlay,
 * then the menu, the input dialog and the alert, so each later layer covers the earlier ones. Keys
 * go to the topmost open layer in the order alert, dialog, menu, and a pointer release reaches
 * only an uncovered menu. The three layers and the screen size are static and shared by the nested
 * classes through drawBox and top().
 */
package main;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.TextField;

import app.CheatMenu;
import app.MenuItem;
import app.ScreenManager;
import app.main.AngelChip;
import app.main.ScalingCanvas;

import lib.Canvas;

import unnamed.Actor;
import unnamed.Constants;
import unnamed.DataManager;
import unnamed.GameOptions;
import unnamed.GameWorld;
import unnamed.ScaledGraphics;
import unnamed.Static;
import unnamed.TextUtil;

/**
 * The game screen: the scene of the running canvas. It runs the game loop, draws the world with
 * the add-on's overlay, the menu, the input dialog and the alert, and takes the keys and the
 * pointer.
 */
public final class Config implements Runnable {
    /**
     * The handlers compare these raw key codes directly, not game actions, so only keys reporting
     * exactly these codes move or choose in the menu, dialog and alert.
     */
    private static final int KEY_UP = -1;
    private static final int KEY_DOWN = -2;
    private static final int KEY_FIRE = -5;
    private static final int KEY_SOFT_LEFT = -6;
    private static final int KEY_SOFT_RIGHT = -7;
    /**
     * Height in pixels of one text row; menu rows, dialog rows and alert lines are all spaced by
     * it, and pointerReleased divides by it to find the row hit.
     */
    private static final int ROW = 14;

    /**
     * Loop condition of run(); once it is false, as clears makes it, the game thread ends after
     * its current sleep.
     */
    public static boolean running;
    public static DataManager dataManager;
    public static int screenType;
    public static int frameCount;
    public static boolean hideTabNotice;
    public static boolean settingFlag;
    public static int settingValue;
    public static int settingExtraValue;
    public static boolean featureFlag;
    public static ActionState actionState;
    public static Menu menu;
    public static InputDialog inputDialog;
    public static Alert alert;
    /**
     * Scaled screen size, set by init; all layout reads it, so it is 0 until init runs.
     */
    public static int width;
    public static int height;
    /**
     * Last pointer position from any press, drag or release.
     */
    public static int pointerX;
    public static int pointerY;

    static {
        Static.regClass(42);
        cinitclone();
    }

    /**
     * Sets the defaults and builds the three closed overlays; the static block calls it, and it
     * must have run before paint or a key handler touches menu, inputDialog or alert.
     */
    public static void cinitclone() {
        running = false;
        screenType = 0;
        frameCount = 0;
        hideTabNotice = false;
        settingFlag = false;
        settingValue = 0;
        settingExtraValue = 0;
        featureFlag = false;
        actionState = new ActionState();
        menu = new Menu();
        inputDialog = new InputDialog();
        alert = new Alert();
    }

    // Becomes the scene of the running canvas, records it and its MIDlet, starts the game loop and
    // opens login.
    public final void init() {
        // MainCanvas is preferred; only when it has no instance is ScalingCanvas used, so if
        // neither instance exists the else branch throws a NullPointerException.
        if (MainCanvas.instance != null) {
            MainCanvas.instance.setScene(this);
            GameOptions.canvas = MainCanvas.instance;
            GameOptions.midlet = GameMidlet.instance;
            width = MainCanvas.instance.getScaledWidth();
            height = MainCanvas.instance.getScaledHeight();
        } else {
            ScalingCanvas.instance.setGameScreen(this);
            GameOptions.canvas = ScalingCanvas.instance;
            GameOptions.midlet = AngelChip.instance;
            width = ScalingCanvas.instance.getScaledWidth();
            height = ScalingCanvas.instance.getScaledHeight();
        }
        // The player starts at the screen centre, e.g. (120, 160) on a 240 by 320 screen, and is
        // added to the actors the world updates and draws.
        Actor.getPlayer().posX = width / 2;
        Actor.getPlayer().posY = height / 2;
        GameWorld.actors.addElement(Actor.getPlayer());
        ScreenManager.setup();
        // running is set before the thread starts, so run() does not find it false and return at
        // once.
        running = true;
        new Thread(this).start();
        ScreenManager.showLogin();
    }

    // The game loop: a frame every 50 ms while running.
    public final void run() {
        // The canvas is read once; init records it before starting this thread.
        Canvas canvas = GameOptions.canvas;
        while (running) {
            // One increment per pass, so at most about 20 per second given the 50 ms sleep plus
            // the time update and repaint take.
            frameCount++;
            GameWorld.getInstance().update();
            canvas.repaint();
            try {
                // An interrupt only cuts this sleep short; the loop goes on while running is true.
                Thread.sleep(50L);
            } catch (InterruptedException e) {
            }
        }
    }

    public final void paint(Graphics g) {
        ScaledGraphics graphics = new ScaledGraphics(g);
        graphics.setColor(0x204020);
        graphics.fillRect(0, 0, width, height);
        // Each of the menu, dialog and alert returns early from its paint when closed, so only
        // open layers draw over the world.
        GameWorld.getInstance().draw(graphics);
        CheatMenu.drawOverlay(graphics);
        menu.paint(graphics);
        inputDialog.paint(graphics);
        alert.paint(graphics);
    }

    // An open alert, dialog or menu takes the keys; else fire or the left soft key opens the main
    // menu.
    public final void keyPressed(int key) {
        Canvas canvas = GameOptions.canvas;
        // The checks go from the top layer down, so with an alert open no key reaches the dialog
        // or the menu.
        if (alert.visible) {
            alert.keyPressed(key);
        } else if (inputDialog.visible) {
            inputDialog.keyPressed(key);
        } else if (menu.mode != 0) {
            menu.keyPressed(key);
        } else if (key == KEY_FIRE || key == KEY_SOFT_LEFT) {
            // ensureInitialized is called each time before the main menu list is shown.
            CheatMenu.ensureInitialized();
            menu.show(ScreenManager.mainMenu);
        }
        // Repaints after every key so a change shows without waiting for the next frame.
        canvas.repaint();
    }

    public final void keyReleased(int key) {
    }

    public final void pointerPressed(int x, int y) {
        pointerX = x;
        pointerY = y;
    }

    public final void pointerDragged(int x, int y) {
        pointerX = x;
        pointerY = y;
    }

    // Releasing on a row of the open menu chooses it.
    public final void pointerReleased(int x, int y) {
        Canvas canvas = GameOptions.canvas;
        pointerX = x;
        pointerY = y;
        // Only the menu takes pointer input, and only when no alert or dialog covers it.
        if (menu.mode != 0 && !alert.visible && !inputDialog.visible) {
            // Rows run down from menu.top() in steps of ROW: with height 320 and 3 items top is
            // 320 - 42 - 4 = 274, so y = 290 gives row 1. The y >= top test is needed because
            // integer division rounds toward zero, so y from 261 to 273 would also give row 0; y =
            // 320 gives row 3, which the size test rejects.
            int row = (y - menu.top()) / ROW;
            if (y >= menu.top() && row < menu.items.size()) {
                menu.choose(row);
            }
        }
        canvas.repaint();
    }

    public static void showMessage(String text) {
        // An empty title makes Alert.paint show the text alone, without a "title: " prefix.
        alert.show("", text);
    }

    public static void closeDialog() {
        inputDialog.visible = false;
    }

    // Closes the menu, the dialog and the alert.
    public static void resetScreen() {
        // Mode 0 closes the menu; its items and selection are kept.
        menu.mode = 0;
        inputDialog.visible = false;
        alert.visible = false;
    }

    /**
     * Draws a framed panel for the given number of text rows starting at y; it begins 2 pixels
     * above y and is 4 pixels taller than the rows, and leaves 4 pixels on each side of the
     * screen.
     */
    private static void drawBox(ScaledGraphics g, int y, int rows) {
        g.setColor(0x000040);
        g.fillRect(4, y - 2, width - 8, rows * ROW + 4);
        g.setColor(0xFFFFFF);
        g.drawRect(4, y - 2, width - 8, rows * ROW + 4);
    }

    /**
     * The player's pending action, dropped when a new action is sent.
     */
    public static final class ActionState {
        public int action;

        public final void reset() {
            action = 0;
        }
    }

    /**
     * The open menu: mode 0 closed, 1 open, 2 the bag's item menu.
     */
    public static final class Menu {
        /**
         * The key and pointer handlers treat any nonzero mode as open, so mode 2 is handled here
         * just like 1.
         */
        public int mode;
        /**
         * show() stores the caller's Vector itself, so later changes to that list appear in the
         * open menu.
         */
        public Vector items = new Vector();
        public int selected;

        public final void show(Vector items) {
            this.items = items;
            selected = 0;
            mode = 1;
        }

        /**
         * The menu sits on the bottom edge with a 4-pixel gap: height 320 and 5 items give 320 -
         * 70 - 4 = 246; a list taller than the screen gives a negative top.
         */
        final int top() {
            return height - items.size() * ROW - 4;
        }

        // Closes the menu and hands the chosen command to the add-on's menu.
        final void choose(int index) {
            // The menu is closed before the handler runs, so a menu or dialog the handler opens
            // stays open.
            MenuItem item = (MenuItem) items.elementAt(index);
            mode = 0;
            CheatMenu.getInstance().handleAction(item.actionId, item.data);
        }

        final void keyPressed(int key) {
            // The right soft key always closes the menu, even an empty one.
            if (key == KEY_SOFT_RIGHT) {
                mode = 0;
            } else if (items.size() == 0) {
                if (key == KEY_FIRE || key == KEY_SOFT_LEFT) {
                    mode = 0;
                }
            } else if (key == KEY_UP) {
                // Up wraps: from row 0 with 4 items, (0 + 4 - 1) % 4 = 3, the last row; adding the
                // size keeps the left operand non-negative.
                selected = (selected + items.size() - 1) % items.size();
            } else if (key == KEY_DOWN) {
                // Down from the last row wraps, e.g. (3 + 1) % 4 = 0.
                selected = (selected + 1) % items.size();
            } else if (key == KEY_FIRE || key == KEY_SOFT_LEFT) {
                choose(selected);
            }
        }

        final void paint(ScaledGraphics g) {
            if (mode == 0) {
                return;
            }
            drawBox(g, top(), items.size());
            for (int i = 0; i < items.size(); i++) {
                // The highlight is filled before the caption so the text stays readable on it.
                if (i == selected) {
                    g.setColor(0x806000);
                    g.fillRect(6, top() + i * ROW, width - 12, ROW);
                }
                TextUtil.layoutFont.drawString(g, ((MenuItem) items.elementAt(i)).caption, 10, top() + i * ROW, 0);
            }
        }
    }

    /**
     * The input dialog: a title, a text field that fire opens for editing, OK on the left soft
     * key and cancel on the right.
     */
    public static final class InputDialog {
        public boolean visible;
        public String title;
        /**
         * The field object holding the dialog's title, typed text and input constraints.
         */
        public GameOptions textField;
        public MenuItem okItem;

        // type 1 takes a number, 2 a password, anything else any text
        public final void show(String title, MenuItem okItem, int type) {
            this.title = title;
            this.okItem = okItem;
            // A new field on every show, so the text starts empty each time.
            textField = new GameOptions(title, type == 1 ? TextField.NUMERIC : type == 2 ? TextField.PASSWORD : TextField.ANY);
            visible = true;
        }

        final void keyPressed(int key) {
            if (key == KEY_FIRE) {
                // Fire hands editing to a system TextBox; the typed text returns to textField only
                // through that box's OK.
                textField.edit();
            } else if (key == KEY_SOFT_LEFT) {
                // OK leaves visible as it is, so the dialog stays up unless the handler for okItem
                // closes it, as closeDialog or resetScreen does.
                CheatMenu.getInstance().handleAction(okItem.actionId, okItem.data);
            } else if (key == KEY_SOFT_RIGHT) {
                visible = false;
            }
        }

        final void paint(ScaledGraphics g) {
            if (!visible) {
                return;
            }
            // The panel sits a third of the way down with three rows: the title, the field on a
            // white strip, then the OK caption at x 10 and the cancel label at width - 10.
            int top = height / 3;
            drawBox(g, top, 3);
            TextUtil.layoutFont.drawString(g, title, 10, top, 0);
            String text = textField.getText();
            // A password shows as up to eight asterisks: a 5-character entry gives "*****", and a
            // 12-character one still gives "********".
            if ((textField.constraints & TextField.PASSWORD) != 0) {
                text = "********".substring(0, Math.min(8, text.length()));
            }
            g.setColor(0xFFFFFF);
            g.fillRect(10, top + ROW, width - 20, ROW);
            TextUtil.bubbleFont.drawString(g, text, 12, top + ROW, 0);
            TextUtil.layoutFont.drawString(g, okItem.caption, 10, top + 2 * ROW, 0);
            TextUtil.layoutFont.drawString(g, Constants.cancelLabel, width - 10, top + 2 * ROW, 1);
        }
    }

    /**
     * A message over the screen. Fire or a soft key closes it unless it is persistent.
     */
    public static final class Alert {
        public boolean visible;
        /**
         * show() clears this flag, so it has to be set after show; a persistent alert ignores
         * every key, and only resetScreen or setting visible closes it.
         */
        public boolean persistent;
        public String title;
        public String text;

        public final void show(String title, String text) {
            this.title = title;
            this.text = text;
            persistent = false;
            visible = true;
        }

        final void keyPressed(int key) {
            // Fire and both soft keys close a non-persistent alert; other keys leave it open.
            if (!persistent && (key == KEY_FIRE || key == KEY_SOFT_LEFT || key == KEY_SOFT_RIGHT)) {
                visible = false;
            }
        }

        final void paint(ScaledGraphics g) {
            if (!visible) {
                return;
            }
            // Title and text are joined as "title: text" only when the title is non-empty, then
            // wrapped to width - 20 so lines drawn from x 10 keep a 10-pixel right margin; the box
            // grows with the line count.
            String[] lines = TextUtil.layoutFont.wrap(title.length() > 0 ? title + ": " + text : text, width - 20);
            int top = height / 4;
            drawBox(g, top, lines.length);
            for (int i = 0; i < lines.length; i++) {
                TextUtil.layoutFont.drawString(g, lines[i], 10, top + i * ROW, 0);
            }
        }
    }

    /**
     * Nulls the three overlays, so paint or a key handler called after this throws until
     * cinitclone runs again; running false also ends the game loop.
     */
    public static void clears() {
        running = false;
        dataManager = null;
        screenType = 0;
        frameCount = 0;
        hideTabNotice = false;
        settingFlag = false;
        settingValue = 0;
        settingExtraValue = 0;
        featureFlag = false;
        actionState = null;
        menu = null;
        inputDialog = null;
        alert = null;
        width = 0;
        height = 0;
        pointerX = 0;
        pointerY = 0;
    }
}
