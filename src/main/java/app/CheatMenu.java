package app;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import app.settings.SettingsScreen;

import main.Config;

import unnamed.Actor;
import unnamed.Constants;
import unnamed.ScaledGraphics;
import unnamed.Static;

public final class CheatMenu {


    public final MenuItem pickupItem;
    public final MenuItem multiUseItem;
    private static CheatMenu instance;

    static {
        Static.regClass(67);
        cinitclone();
    }

    public CheatMenu(){
        pickupItem = new MenuItem("Thêm vào d.s nhặt", 66607);
        multiUseItem = new MenuItem("Sử dụng nhiều", 66608);


        new StringTable();
        ChatService.load();
        GameSession.load();
        ItemHelper.load();
        SettingsScreen.loadFromStore();
        
        int i = RecordStore2.getInt("AutoProc");
        if (i <= 0) {
        	autoProcDelay = 0;
        } else {
        	autoProcDelay = 5000 - (5000 * i) / 100;
        	autoProcInterval = 5000 + autoProcDelay;
        }

        Notifier.show(StringTable.get(17), 150, ColorPalette.notice);
        Dispatcher.getInstance().register(Constants.names[0], getTitle(), StringTable.get(17));
    }

    public static CheatMenu getInstance(){
        if(instance == null)
            return instance = new CheatMenu();
        else
            return instance;
    }

    public static void clears()
    {
        instance = null;
        versions = null;
        label = null;
        hint = null;
        extra = null;
        title = null;
        autoProcDelay = 0;
        autoProcInterval = 0L;
        lastNotifyTime = 0L;
        skillCooldowns = null;
    }

    /**
     * Reset all auto-farm toggle states to false.
     */
    public static void resetToggles() {
        Settings.enabled = false;
        AutoTask.active = false;
        MissionState.running = false;
        GameSession.pending = false;
        GameSession.locked = false;
        GameSession.holding = false;
    }

    /**
     * Insert the cheat menu entry at position 1 in the given menu list.
     */
    public static void insertInfoItem(Vector menuList) {
        menuList.insertElementAt(new MenuItem(brandName(), 6660), 1);
    }

    /**
     * Handle menu item actions for the cheat menu.
     */
    public final void handleAction(int actionId, Object data) {
        switch (actionId) {
            case 6660: {
                MenuList menuList = new MenuList();
                menuList.addElement(new MenuItem(new StringBuffer().append(Settings.massacre ? "Tắt " : "Bật ").append("tàn sát").toString(), 66601));
                menuList.addElement(new MenuItem("Auto NV hàng ngày", 66606));
                menuList.addElement(new MenuItem(new StringBuffer().append(Settings.autoAttack ? "Tắt " : "Bật ").append("tự đánh").toString(), 66602));
                menuList.addElement(new MenuItem(new StringBuffer().append(Settings.autoRevive ? "Tắt " : "Bật ").append("hồi sinh").toString(), 66603));
                menuList.addElement(new MenuItem("Fake skill", 666010));
                menuList.addElement(new MenuItem("Cài đặt", 66604));
                menuList.addElement(new MenuItem("Hướng dẫn", 66605));
                Config.menu.show(menuList);
                break;
            }
            case 66601:
                Settings.setMassacre(!Settings.massacre);
                break;
            case 66602:
                Settings.setAutoAttack(!Settings.autoAttack);
                break;
            case 66603:
                Settings.setAutoRevive(!Settings.autoRevive);
                break;
            case 66604:
                showMainMenu();
                break;
            case 66605:
                ScreenManager.getInstance().showDialog("Hướng Dẫn", GameSession.getInstance().guideText, false);
                break;
            case 66606:
                if (!MissionState.running) {
                    ActionSender.getInstance().showMessage(new StringBuffer().append(getPrefix()).append("auto nhiệm vụ hàng ngày").append(StringTable.get(12)).toString());
                    new MissionState(true).start();
                } else {
                    ActionSender.getInstance().showMessage(new StringBuffer().append(getPrefix()).append("auto nhiệm vụ hàng ngày").append(StringTable.get(13)).toString());
                    new MissionState(false).start();
                }
                break;
            case 66607:
                ItemHelper.addToPickupList(Actor.getPlayer().items[ScreenManager.selectedIndex].template.id, Actor.getPlayer().items[ScreenManager.selectedIndex].template.type);
                break;
            case 66608:
                Config.inputDialog.show("Nhập số lượng:", new MenuItem(Constants.okText, 66609), 1);
                break;
            case 66609: {
                String countStr = Config.inputDialog.textField.getText();
                Config.closeDialog();
                if (countStr.equals("")) {
                    Config.showMessage(Constants.invalidNumber);
                    break;
                }
                try {
                    int count = Integer.parseInt(countStr);
                    if (count <= 0) {
                        Config.showMessage(Constants.invalidNumber);
                        break;
                    }
                    if (count > Actor.getPlayer().items[ScreenManager.selectedIndex].quantity) {
                        count = Actor.getPlayer().items[ScreenManager.selectedIndex].quantity;
                    }
                    for (int i = 0; i < count; i++)
                        ActionSender.getInstance().useItem(ScreenManager.selectedIndex);
                } catch (NumberFormatException e) {
                    Config.showMessage(Constants.invalidNumber);
                }
                break;
            }
            case 666010: {
                MenuList menuList = new MenuList();
                menuList.addElement(new MenuItem("Kiếm", 6660100));
                menuList.addElement(new MenuItem("Tiêu", 6660101));
                menuList.addElement(new MenuItem("Đao", 6660102));
                menuList.addElement(new MenuItem("Quạt", 6660103));
                menuList.addElement(new MenuItem("Kunai", 6660104));
                menuList.addElement(new MenuItem("Cung", 6660105));
                Config.menu.show(menuList);
                break;
            }
            case 666011:
                break;
            case 666040:
                ChatService.getInstance().show();
                break;
            case 666041:
                GameSession.getInstance().pickupMenu.show();
                break;
            case 666042:
                if (ChatMenu.instance == null)
                    ChatMenu.instance = new ChatMenu();
                ChatMenu.instance.show();
                break;
            case 666043:
                if (SmsMenu.instance == null)
                    SmsMenu.instance = new SmsMenu();
                SmsMenu.instance.show();
                break;
            case 666044:
                if (ConfigMenu.instance == null)
                    ConfigMenu.instance = new ConfigMenu();
                ConfigMenu.instance.show();
                break;
            case 666045:
                DisplayManager.getInstance().show();
                break;
            case 666046:
                if (SettingsScreen.instance == null)
                    SettingsScreen.instance = new SettingsScreen();
                SettingsScreen.instance.loadSettings();
                break;
            case 1100041: {
                ScreenManager.getInstance().perform(actionId, data);
                Settings.selection = null;
                Settings.optionFlags[0] = false;
                PlayerState.firstOptionEnabled = false;
                Settings.optionFlags[1] = false;
                PlayerState.secondOptionEnabled = false;
                Settings.optionFlags[2] = false;
                PlayerState.thirdOptionEnabled = false;
                Settings.optionValues[0] = 0;
                PlayerState.firstOptionValue = 0;
                Settings.optionValues[1] = 20;
                PlayerState.secondOptionValue = 20;
                Settings.optionValues[2] = 20;
                PlayerState.thirdOptionValue = 20;
                break;
            }
            case 6660100: {
                MenuList menuList = new MenuList();
                menuList.addElement(new MenuItem("Kiếm 7x", 66601000));
                menuList.addElement(new MenuItem("Kiếm 8x", 66601001));
                menuList.addElement(new MenuItem("Kiếm 10x", 66601002));
                Config.menu.show(menuList);
                break;
            }
            case 6660101: {
                MenuList menuList = new MenuList();
                menuList.addElement(new MenuItem("Tiêu 7x", 66601010));
                menuList.addElement(new MenuItem("Tiêu 8x", 66601011));
                menuList.addElement(new MenuItem("Tiêu 10x", 66601012));
                Config.menu.show(menuList);
                break;
            }
            case 6660102: {
                MenuList menuList = new MenuList();
                menuList.addElement(new MenuItem("Đao 7x", 66601020));
                menuList.addElement(new MenuItem("Đao 8x", 66601021));
                menuList.addElement(new MenuItem("Đao 10x", 66601022));
                Config.menu.show(menuList);
                break;
            }
            case 6660103: {
                MenuList menuList = new MenuList();
                menuList.addElement(new MenuItem("Quạt 7x", 66601030));
                menuList.addElement(new MenuItem("Quạt 8x", 66601031));
                menuList.addElement(new MenuItem("Quạt 10x", 66601032));
                Config.menu.show(menuList);
                break;
            }
            case 6660104: {
                MenuList menuList = new MenuList();
                menuList.addElement(new MenuItem("Kunai 7x", 66601040));
                menuList.addElement(new MenuItem("Kunai 8x", 66601041));
                menuList.addElement(new MenuItem("Kunai 10x", 66601042));
                Config.menu.show(menuList);
                break;
            }
            case 6660105: {
                MenuList menuList = new MenuList();
                menuList.addElement(new MenuItem("Cung 7x", 66601050));
                menuList.addElement(new MenuItem("Cung 8x", 66601051));
                menuList.addElement(new MenuItem("Cung 10x", 66601052));
                Config.menu.show(menuList);
                break;
            }
            // Fake skill sub-menu handlers
            case 66601000: Actor.getPlayer().currentSkill.template.id = 61; ActionSender.getInstance().showMessage(new StringBuffer().append(getPrefix()).append("fake skill kiếm 7x").toString()); break;
            case 66601001: Actor.getPlayer().currentSkill.template.id = 73; ActionSender.getInstance().showMessage(new StringBuffer().append(getPrefix()).append("fake skill kiếm 8x").toString()); break;
            case 66601002: Actor.getPlayer().currentSkill.template.id = 79; ActionSender.getInstance().showMessage(new StringBuffer().append(getPrefix()).append("fake skill kiếm 10x").toString()); break;
            case 66601010: Actor.getPlayer().currentSkill.template.id = 62; ActionSender.getInstance().showMessage(new StringBuffer().append(getPrefix()).append("fake skill tiêu 7x").toString()); break;
            case 66601011: Actor.getPlayer().currentSkill.template.id = 78; ActionSender.getInstance().showMessage(new StringBuffer().append(getPrefix()).append("fake skill tiêu 8x").toString()); break;
            case 66601012: Actor.getPlayer().currentSkill.template.id = 83; ActionSender.getInstance().showMessage(new StringBuffer().append(getPrefix()).append("fake skill tiêu 10x").toString()); break;
            case 66601020: Actor.getPlayer().currentSkill.template.id = 65; ActionSender.getInstance().showMessage(new StringBuffer().append(getPrefix()).append("fake skill đao 7x").toString()); break;
            case 66601021: Actor.getPlayer().currentSkill.template.id = 74; ActionSender.getInstance().showMessage(new StringBuffer().append(getPrefix()).append("fake skill đao 8x").toString()); break;
            case 66601022: Actor.getPlayer().currentSkill.template.id = 80; ActionSender.getInstance().showMessage(new StringBuffer().append(getPrefix()).append("fake skill đao 10x").toString()); break;
            case 66601030: Actor.getPlayer().currentSkill.template.id = 66; ActionSender.getInstance().showMessage(new StringBuffer().append(getPrefix()).append("fake skill quạt 7x").toString()); break;
            case 66601031: Actor.getPlayer().currentSkill.template.id = 77; ActionSender.getInstance().showMessage(new StringBuffer().append(getPrefix()).append("fake skill quạt 8x").toString()); break;
            case 66601032: Actor.getPlayer().currentSkill.template.id = 84; ActionSender.getInstance().showMessage(new StringBuffer().append(getPrefix()).append("fake skill quạt 10x").toString()); break;
            case 66601040: Actor.getPlayer().currentSkill.template.id = 63; ActionSender.getInstance().showMessage(new StringBuffer().append(getPrefix()).append("fake skill kunai 7x").toString()); break;
            case 66601041: Actor.getPlayer().currentSkill.template.id = 75; ActionSender.getInstance().showMessage(new StringBuffer().append(getPrefix()).append("fake skill kunai 8x").toString()); break;
            case 66601042: Actor.getPlayer().currentSkill.template.id = 81; ActionSender.getInstance().showMessage(new StringBuffer().append(getPrefix()).append("fake skill kunai 10x").toString()); break;
            case 66601050: Actor.getPlayer().currentSkill.template.id = 64; ActionSender.getInstance().showMessage(new StringBuffer().append(getPrefix()).append("fake skill cung 7x").toString()); break;
            case 66601051: Actor.getPlayer().currentSkill.template.id = 76; ActionSender.getInstance().showMessage(new StringBuffer().append(getPrefix()).append("fake skill cung 8x").toString()); break;
            case 66601052: Actor.getPlayer().currentSkill.template.id = 82; ActionSender.getInstance().showMessage(new StringBuffer().append(getPrefix()).append("fake skill cung 10x").toString()); break;
            default:
                ScreenManager.getInstance().perform(actionId, data);
                break;
        }
    }

    /**
     * Show the settings menu.
     */
    public static void showMainMenu() {
        MenuList menuList = new MenuList();
        menuList.addElement(new MenuItem("Tự đánh", 666040));
        menuList.addElement(new MenuItem("Nhặt đồ", 666041));
        menuList.addElement(new MenuItem("Auto chat", 666042));
        menuList.addElement(new MenuItem("Auto sms", 666043));
        menuList.addElement(new MenuItem("Cấu hình", 666044));
        menuList.addElement(new MenuItem("Độ sáng", 666045));
        menuList.addElement(new MenuItem("Khác", 666046));
        Config.menu.show(menuList);
    }

    /**
     * Teleport to a target X position at a given Y, moving in steps of 24.
     */
    public static void teleportTo(int targetX, int targetY, int sleepTime) {
        if (Settings.isBlocked()) {
            if (!Settings.suspended && Settings.isDead()) {
                ActionSender.getInstance().revive();
                Delay.sleep(1000);
            }
        } else {
            Config.resetScreen();
            Delay.sleep(sleepTime);
            Actor.getPlayer().posY = targetY;
            int oldX = Actor.getPlayer().posX;
            int distance = Math.abs(oldX - targetX);
            int fullSteps = distance / 24;
            int remainder = distance % 24;
            if (oldX - targetX > 0) {  // moving left
                if (distance < 24) {
                    Actor.getPlayer().posX -= distance;
                } else {
                    for (int k = 0; k < fullSteps; k++) {
                        Actor.getPlayer().posX -= 24;
                        ActionSender.getInstance().sendMove();
                        Delay.sleep(20);
                    }
                    Actor.getPlayer().posX -= remainder;
                }
                ActionSender.getInstance().sendMove();
            } else {  // moving right
                if (distance < 24) {
                    Actor.getPlayer().posX += distance;
                } else {
                    for (int k = 0; k < fullSteps; k++) {
                        Actor.getPlayer().posX += 24;
                        ActionSender.getInstance().sendMove();
                        Delay.sleep(20);
                    }
                    Actor.getPlayer().posX += remainder;
                }
                ActionSender.getInstance().sendMove();
            }
            Delay.sleep(100);
        }
    }

    /**
     * Split a string by a delimiter.
     */
    public static String[] split(String input, String delimiter) {
        Vector parts = new Vector();
        if (!input.endsWith(delimiter))
            input = new StringBuffer().append(input).append(delimiter).toString();
        int searchFrom = 0;
        int nextIndex;
        while ((nextIndex = input.indexOf(delimiter, searchFrom)) != -1) {
            parts.addElement(input.substring(searchFrom, nextIndex));
            searchFrom = nextIndex + delimiter.length();
        }
        String[] result = new String[parts.size()];
        parts.copyInto(result);
        return result;
    }

    /**
     * Replace all occurrences of oldStr with newStr in input string.
     */
    public static String replaceAll(String input, String oldStr, String newStr) {
        String result = "r";
        int startFrom = 0;
        int idx;
        while ((idx = input.indexOf(oldStr, startFrom)) != -1) {
            result = new StringBuffer().append(result)
                    .append(input.substring(startFrom, idx))
                    .append(newStr).toString();
            startFrom = idx + oldStr.length();
        }
        result = new StringBuffer().append(result).append(input.substring(startFrom)).toString();
        return result.substring(1);
    }

    /**
     * Ensure initialization has been done.
     */
    public static void ensureInitialized() {
        if (!GameSession.initialized) {
            ScreenManager.setup();
        }
    }

    /**
     * Draw the overlay for features that need to be rendered on the game screen.
     * This includes Renderer, Settings auto-play indicator, and MissionState progress.
     */
    public static void drawOverlay(ScaledGraphics g) {
        Renderer.draw(g);
        Settings.getInstance().draw(g);
        if (MissionState.running) {
            if (MissionState.monsterIndex != -1) {
                g.setColor(16776960); // 0xFFFF00 yellow
                g.graphics.setStrokeStyle(0);
                g.graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
                String missionLabel = new StringBuffer().append("[")
                    .append(MissionState.missionCount > 0
                        ? new StringBuffer().append("Nhiệm vụ ").append(MissionState.missionCount).append(" / 20").toString()
                        : new StringBuffer().append(brandName()).append(" Auto").toString())
                    .append("]").toString();
                g.graphics.drawString(missionLabel,
                    Config.width / 2,
                    Config.height / 3, Graphics.TOP | Graphics.HCENTER);
                String killText = new StringBuffer().append("Tiêu diệt ")
                    .append(MonsterTemplate.templates[MissionState.monsterIndex].name)
                    .append(" ")
                    .append(MissionState.killed)
                    .append(" / ")
                    .append(MissionState.required).toString();
                g.graphics.drawString(killText,
                    Config.width / 2,
                    Config.height / 3 + 20, Graphics.TOP | Graphics.HCENTER);
            }
        }
    }

    /**
     * Refresh the overlay rendering state.
     */
    public static void refreshState() {
        Settings.getInstance().refresh();
    }

    /**
     * Send a message to the chat log, with rate limiting (5 second cooldown).
     */
    private static long lastNotifyTime;

    public static void sendTimedMessage(String message) {
        long now = System.currentTimeMillis();
        if (now - lastNotifyTime < 5000L) return;
        ChatLog.add(message);
        lastNotifyTime = System.currentTimeMillis();
    }

    /**
     * Notify the user that a monster is too high and a minimum attack height is needed.
     * Message: "Quái bay quá cao. Cần hack đánh cao tối thiểu <level>"
     */
    public final void showHackRequired(int level) {
        sendTimedMessage(new StringBuffer()
            .append("Quái bay quá cao. Cần hack đánh cao tối thiểu ")
            .append(level).toString());
    }

    /**
     * Show a reconnect countdown dialog.
     */
    public static void showReconnect(long seconds) {
        Config.closeDialog();
        Config.showMessage(
            new StringBuffer().append("Tự động kết nối lại sau ")
                .append(seconds).append(" giây...").toString());
        Config.alert.persistent = true;
    }

    /**
     * Stop auto-play unless it is suspended.
     */
    public static void stopAutoPlay() {
        if (!Settings.suspended) {
            ActionSender.getInstance().stop();
        }
    }

    /**
     * Convert hex byte array to string.
     */
    public static String hexToString(byte[] hexBytes) {
        String hexStr = new String(hexBytes);
        byte[] result = new byte[hexStr.length() / 2];
        for (int i = 0; i < result.length; i++) {
            result[i] = (byte) Integer.parseInt(hexStr.substring(i << 1, (i << 1) + 2), 16);
        }
        return new String(result);
    }

    /**
     * Decode an array of obfuscated characters; the last entry is a checksum.
     */
    public static String decodeChars(int[] charCodes) {
        int count = charCodes.length - 1;
        int sum = 0;
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < count; i++) {
            sum += charCodes[i];
            sb.append((char) (charCodes[i] - count));
        }
        if ((sum - charCodes[count]) % count != 0) {
            return null;
        }
        return sb.toString();
    }

    /** Obfuscated title string stored as byte array. */
    public static String title;

    /**
     * Get the script title string (decoded from obfuscated bytes).
     */
    public static String getTitle() {
        if (title == null) {
            title = hexToString(new byte[]{
                52, 49, 54, 69, 54, 55, 54, 53,
                54, 67, 52, 51, 54, 56, 54, 57,
                55, 48});
        }
        return title;
    }

    /**
     * Get the chat message prefix used by this auto-farm.
     * Format: "[<title> v<version>] "
     */
    public static String getPrefix() {
        return new StringBuffer().append("[").append(getTitle())
            .append(" v").append(versions[1]).append("] ").toString();
    }

    // --- Static data ---
    public static String[] versions;
    public static int autoProcDelay;
    public static long autoProcInterval;

    // Cooldown tracking, indices 0,1,2,3 for item IDs 1245-1248
    private static long[] skillCooldowns;

    /**
     * Check whether the given ID is still on its 10 minute cooldown
     * or already present among the player's active effects.
     */
    public static boolean isCooldownActive(int skillId) {
        if (skillId == 1245 && skillCooldowns[0] > 0 && System.currentTimeMillis() - skillCooldowns[0] < 600000L) return true;
        if (skillId == 1246 && skillCooldowns[1] > 0 && System.currentTimeMillis() - skillCooldowns[1] < 600000L) return true;
        if (skillId == 1247 && skillCooldowns[2] > 0 && System.currentTimeMillis() - skillCooldowns[2] < 600000L) return true;
        if (skillId == 1248 && skillCooldowns[3] > 0 && System.currentTimeMillis() - skillCooldowns[3] < 600000L) return true;
        // Fallback: check the active effects from PlayerState
        if (Actor.getPlayer().effects.size() > 0) {
            for (int j = 0; j < Actor.getPlayer().effects.size(); j++) {
                SkillUse skillUse = (SkillUse) Actor.getPlayer().effects.elementAt(j);
                if (skillUse.template.skillId == skillId) return true;
            }
        }
        return false;
    }

    /**
     * Use the first inventory entry whose id matches the given ID
     * and record the use time for IDs 1245-1248.
     */
    public static void activateSkill(int skillId) {
        if (Actor.getPlayer().items == null) return;
        for (int s = 0; s < Actor.getPlayer().items.length; s++) {
            if (Actor.getPlayer().items[s] == null) continue;
            if (Actor.getPlayer().items[s].template.id == skillId) {
                ActionSender.getInstance().useItem(s);
                if (skillId == 1245) skillCooldowns[0] = System.currentTimeMillis();
                if (skillId == 1246) skillCooldowns[1] = System.currentTimeMillis();
                if (skillId == 1247) skillCooldowns[2] = System.currentTimeMillis();
                if (skillId == 1248) skillCooldowns[3] = System.currentTimeMillis();
                return;
            }
        }
    }

    public static void cinitclone() {
        versions = new String[]{"1.1.9", "1.7"};
        label = null;
        hint = null;
        extra = null;
        title = null;
        autoProcDelay = 0;
        autoProcInterval = 5000L;
        lastNotifyTime = 0L;
        skillCooldowns = new long[4];
    }

    /** The brand/display name. */
    public static String brandName() {
        return "Portal.example";
    }

    public static String label;
    public static String hint;
    public static String extra;


}
