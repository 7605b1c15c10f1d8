package app.settings;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import app.ActionSender;
import app.AutoTask;
import app.ChatLog;
import app.ChatMenu;
import app.ChatService;
import app.ColorPalette;
import app.ConfigMenu;
import app.Delay;
import app.Dispatcher;
import app.DisplayManager;
import app.GameSession;
import app.ItemHelper;
import app.MenuItem;
import app.MenuList;
import app.MissionState;
import app.MonsterTemplate;
import app.Notifier;
import app.PlayerState;
import app.RecordStore2;
import app.Renderer;
import app.ScreenManager;
import app.Settings;
import app.SkillUse;
import app.SmsMenu;
import app.StringTable;

import main.Config;

import unnamed.Actor;
import unnamed.Constants;
import unnamed.ScaledGraphics;
import unnamed.Static;

public final class CommandMenu {

  public CommandMenu() {
    new StringTable();
    ChatService.load();
    GameSession.load();
    ItemHelper.load();
    SettingsScreen.loadFromStore();
    int timerValue = RecordStore2.getInt("AutoProc");
    if(timerValue <= 0) {
      autoProcTimer = 0;
    } else {
      autoProcTimer = 5000 - (5000 * timerValue / 100);
      autoDelay = autoProcTimer + 5000;
    }
    Notifier.show(StringTable.get(17), 150, ColorPalette.notice);
    Dispatcher.getInstance().register(Constants.names[0], getTitle(), StringTable.get(17));
  }

  public static CommandMenu getInstance() {
    if(sInstance == null) sInstance = new CommandMenu();
    return sInstance;
  }

  public static void resetToggles() {
    Settings.enabled = false;
    AutoTask.active = false;
    MissionState.running = false;
    GameSession.pending = false;
    GameSession.locked = false;
    GameSession.holding = false;
  }

  public static void addMenuEntry(final Vector vector) {
    vector.insertElementAt(new MenuItem(waptai(), 6660), 1);
  }

  public final void onCommand(int commandId, final Object data) {
    switch(commandId) {
      case 6660: {
        MenuList menuList;
        (menuList = new MenuList()).addElement(new MenuItem(new StringBuffer().append(Settings.massacre ? "Tắt " : "Bật ").append("tàn sát").toString(), 66601));
        menuList.addElement(new MenuItem("Auto NV hàng ngày", 66606));
        menuList.addElement(new MenuItem(new StringBuffer().append(Settings.autoAttack ? "Tắt " : "Bật ").append("tự đánh").toString(), 66602));
        menuList.addElement(new MenuItem(new StringBuffer().append(Settings.autoRevive ? "Tắt " : "Bật ").append("hồi sinh").toString(), 66603));
        menuList.addElement(new MenuItem("Fake skill", 666010));
        menuList.addElement(new MenuItem("Cài đặt", 66604));
        menuList.addElement(new MenuItem("Hướng dẫn", 66605));
        Config.menu.show(menuList);
        return;
      }
      case 66601:
        Settings.setMassacre(!Settings.massacre);
        return;
      case 66603:
        Settings.setAutoRevive(!Settings.autoRevive);
        return;
      case 66602:
        Settings.setAutoAttack(!Settings.autoAttack);
        return;
      case 66604:
        showMainMenu();
        return;
      case 66605:
        ScreenManager.getInstance().showDialog("Hướng Dẫn", GameSession.getInstance().guideText, false);
        return;
      case 66606:
        if(!MissionState.running) {
          ActionSender.getInstance().showMessage(new StringBuffer().append(getTitlePrefix()).append("auto nhiệm vụ hàng ngày").append(StringTable.get(12)).toString());
          (new MissionState(true)).start();
          return;
        }
        ActionSender.getInstance().showMessage(new StringBuffer().append(getTitlePrefix()).append("auto nhiệm vụ hàng ngày").append(StringTable.get(13)).toString());
        (new MissionState(false)).start();
        return;
      case 66607:
        ItemHelper.addToPickupList(Actor.getPlayer().items[ScreenManager.selectedIndex].template.id, Actor.getPlayer().items[ScreenManager.selectedIndex].template.type);
        return;
      case 66608:
        Config.inputDialog.show("Nhập số lượng:", new MenuItem(Constants.okText, 66609), 1);
        return;
      case 66609:
        final String inputText = Config.inputDialog.textField.getText();
        Config.closeDialog();
        if(inputText.equals("")) {
          Config.showMessage(Constants.invalidNumber);
          return;
        }
        try {
          int useCount;
          if((useCount = Integer.parseInt(inputText)) <= 0) {
            Config.showMessage(Constants.invalidNumber);
            return;
          }
          if(useCount > Actor.getPlayer().items[ScreenManager.selectedIndex].quantity) {
            useCount = Actor.getPlayer().items[ScreenManager.selectedIndex].quantity;
          }
          int useIdx;
          for(useIdx = 0; useIdx < useCount; ++useIdx) {
            ActionSender.getInstance().useItem(ScreenManager.selectedIndex);
          }
          return;
        } catch(NumberFormatException ex) {
          Config.showMessage(Constants.invalidNumber);
          return;
        }
      case 666011:
        return;
      case 666010: {
        MenuList menuList;
        (menuList = new MenuList()).addElement(new MenuItem("Kiếm", 6660100));
        menuList.addElement(new MenuItem("Tiêu", 6660101));
        menuList.addElement(new MenuItem("Đao", 6660102));
        menuList.addElement(new MenuItem("Quạt", 6660103));
        menuList.addElement(new MenuItem("Kunai", 6660104));
        menuList.addElement(new MenuItem("Cung", 6660105));
        Config.menu.show(menuList);
        return;
      }
      case 666040:
        ChatService.getInstance().show();
        return;
      case 666041:
        GameSession.getInstance().pickupMenu.show();
        return;
      case 666042:
        if(ChatMenu.instance == null) ChatMenu.instance = new ChatMenu();
        ChatMenu.instance.show();
        return;
      case 666043:
        if(SmsMenu.instance == null) SmsMenu.instance = new SmsMenu();
        SmsMenu.instance.show();
        return;
      case 666044:
        if(ConfigMenu.instance == null) ConfigMenu.instance = new ConfigMenu();
        ConfigMenu.instance.show();
        return;
      case 666045:
        DisplayManager.getInstance().show();
        return;
      case 666046:
        if(SettingsScreen.instance == null) SettingsScreen.instance = new SettingsScreen();
        SettingsScreen.instance.loadSettings();
        return;
      case 1100041:
        ScreenManager.getInstance().perform(commandId, data);
        Settings.selection = null;
        Settings.optionFlags[0] = false;
        PlayerState.firstOptionEnabled = false;
        Settings.optionFlags[1] = false;
        PlayerState.secondOptionEnabled = false;
        Settings.optionFlags[2] = false;
        PlayerState.thirdOptionEnabled = false;
        Settings.optionValues[0] = 0;
        PlayerState.firstOptionValue = 0;
        PlayerState.secondOptionValue = (Settings.optionValues[1] = 20);
        PlayerState.thirdOptionValue = (Settings.optionValues[2] = 20);
        return;
      case 6660100: {
        MenuList menuList;
        (menuList = new MenuList()).addElement(new MenuItem("Kiếm 7x", 66601000));
        menuList.addElement(new MenuItem("Kiếm 8x", 66601001));
        menuList.addElement(new MenuItem("Kiếm 10x", 66601002));
        Config.menu.show(menuList);
        return;
      }
      case 6660101: {
        MenuList menuList;
        (menuList = new MenuList()).addElement(new MenuItem("Tiêu 7x", 66601010));
        menuList.addElement(new MenuItem("Tiêu 8x", 66601011));
        menuList.addElement(new MenuItem("Tiêu 10x", 66601012));
        Config.menu.show(menuList);
        return;
      }
      case 6660102: {
        MenuList menuList;
        (menuList = new MenuList()).addElement(new MenuItem("Đao 7x", 66601020));
        menuList.addElement(new MenuItem("Đao 8x", 66601021));
        menuList.addElement(new MenuItem("Đao 10x", 66601022));
        Config.menu.show(menuList);
        return;
      }
      case 6660103: {
        MenuList menuList;
        (menuList = new MenuList()).addElement(new MenuItem("Quạt 7x", 66601030));
        menuList.addElement(new MenuItem("Quạt 8x", 66601031));
        menuList.addElement(new MenuItem("Quạt 10x", 66601032));
        Config.menu.show(menuList);
        return;
      }
      case 6660104: {
        MenuList menuList;
        (menuList = new MenuList()).addElement(new MenuItem("Kunai 7x", 66601040));
        menuList.addElement(new MenuItem("Kunai 8x", 66601041));
        menuList.addElement(new MenuItem("Kunai 10x", 66601042));
        Config.menu.show(menuList);
        return;
      }
      case 6660105: {
        MenuList menuList;
        (menuList = new MenuList()).addElement(new MenuItem("Cung 7x", 66601050));
        menuList.addElement(new MenuItem("Cung 8x", 66601051));
        menuList.addElement(new MenuItem("Cung 10x", 66601052));
        Config.menu.show(menuList);
        return;
      }
      case 66601000:
        Actor.getPlayer().currentSkill.template.id = 61;
        ActionSender.getInstance().showMessage(new StringBuffer().append(getTitlePrefix()).append("fake skill kiếm 7x").toString());
        return;
      case 66601001:
        Actor.getPlayer().currentSkill.template.id = 73;
        ActionSender.getInstance().showMessage(new StringBuffer().append(getTitlePrefix()).append("fake skill kiếm 8x").toString());
        return;
      case 66601002:
        Actor.getPlayer().currentSkill.template.id = 79;
        ActionSender.getInstance().showMessage(new StringBuffer().append(getTitlePrefix()).append("fake skill kiếm 10x").toString());
        return;
      case 66601010:
        Actor.getPlayer().currentSkill.template.id = 62;
        ActionSender.getInstance().showMessage(new StringBuffer().append(getTitlePrefix()).append("fake skill tiêu 7x").toString());
        return;
      case 66601011:
        Actor.getPlayer().currentSkill.template.id = 78;
        ActionSender.getInstance().showMessage(new StringBuffer().append(getTitlePrefix()).append("fake skill tiêu 8x").toString());
        return;
      case 66601012:
        Actor.getPlayer().currentSkill.template.id = 83;
        ActionSender.getInstance().showMessage(new StringBuffer().append(getTitlePrefix()).append("fake skill tiêu 10x").toString());
        return;
      case 66601020:
        Actor.getPlayer().currentSkill.template.id = 65;
        ActionSender.getInstance().showMessage(new StringBuffer().append(getTitlePrefix()).append("fake skill đao 7x").toString());
        return;
      case 66601021:
        Actor.getPlayer().currentSkill.template.id = 74;
        ActionSender.getInstance().showMessage(new StringBuffer().append(getTitlePrefix()).append("fake skill đao 8x").toString());
        return;
      case 66601022:
        Actor.getPlayer().currentSkill.template.id = 80;
        ActionSender.getInstance().showMessage(new StringBuffer().append(getTitlePrefix()).append("fake skill đao 10x").toString());
        return;
      case 66601030:
        Actor.getPlayer().currentSkill.template.id = 66;
        ActionSender.getInstance().showMessage(new StringBuffer().append(getTitlePrefix()).append("fake skill quạt 7x").toString());
        return;
      case 66601031:
        Actor.getPlayer().currentSkill.template.id = 77;
        ActionSender.getInstance().showMessage(new StringBuffer().append(getTitlePrefix()).append("fake skill quạt 8x").toString());
        return;
      case 66601032:
        Actor.getPlayer().currentSkill.template.id = 84;
        ActionSender.getInstance().showMessage(new StringBuffer().append(getTitlePrefix()).append("fake skill quạt 10x").toString());
        return;
      case 66601040:
        Actor.getPlayer().currentSkill.template.id = 63;
        ActionSender.getInstance().showMessage(new StringBuffer().append(getTitlePrefix()).append("fake skill kunai 7x").toString());
        return;
      case 66601041:
        Actor.getPlayer().currentSkill.template.id = 75;
        ActionSender.getInstance().showMessage(new StringBuffer().append(getTitlePrefix()).append("fake skill kunai 8x").toString());
        return;
      case 66601042:
        Actor.getPlayer().currentSkill.template.id = 81;
        ActionSender.getInstance().showMessage(new StringBuffer().append(getTitlePrefix()).append("fake skill kunai 10x").toString());
        return;
      case 66601050:
        Actor.getPlayer().currentSkill.template.id = 64;
        ActionSender.getInstance().showMessage(new StringBuffer().append(getTitlePrefix()).append("fake skill cung 7x").toString());
        return;
      case 66601051:
        Actor.getPlayer().currentSkill.template.id = 76;
        ActionSender.getInstance().showMessage(new StringBuffer().append(getTitlePrefix()).append("fake skill cung 8x").toString());
        return;
      case 66601052:
        Actor.getPlayer().currentSkill.template.id = 82;
        ActionSender.getInstance().showMessage(new StringBuffer().append(getTitlePrefix()).append("fake skill cung 10x").toString());
        return;
      default:
        ScreenManager.getInstance().perform(commandId, data);
        return;
    }
  }

  public static void showMainMenu() {
    final MenuList menuList;
    (menuList = new MenuList()).addElement(new MenuItem("Tự đánh", 666040));
    menuList.addElement(new MenuItem("Nhặt đồ", 666041));
    menuList.addElement(new MenuItem("Auto chat", 666042));
    menuList.addElement(new MenuItem("Auto sms", 666043));
    menuList.addElement(new MenuItem("Cấu hình", 666044));
    menuList.addElement(new MenuItem("Độ sáng", 666045));
    menuList.addElement(new MenuItem("Khác", 666046));
    Config.menu.show(menuList);
  }

  public static void teleportTo(int target, int targetY, int delay) {
    if(Settings.isBlocked()) {
      if(!Settings.suspended && Settings.isDead()) {
        ActionSender.getInstance().revive();
        Delay.sleep(1000);
      }
      return;
    }
    Config.resetScreen();
    Delay.sleep(delay);
    Actor.getPlayer().posY = targetY;
    int current = Actor.getPlayer().posX;
    int diff = Math.abs(current - target);
    int fullSteps = diff / 24;
    int remainder = diff % 24;
    // Moves in steps of at most 24, sending each step
    if(current - target > 0) {
      if(diff < 24) {
        Actor.getPlayer().posX -= diff;
        ActionSender.getInstance().sendMove();
      } else {
        int i;
        for(i = 0; i < fullSteps; ++i) {
          Actor.getPlayer().posX -= 24;
          ActionSender.getInstance().sendMove();
          Delay.sleep(20);
        }
        Actor.getPlayer().posX -= remainder;
        ActionSender.getInstance().sendMove();
      }
    } else if(diff < 24) {
      Actor.getPlayer().posX += diff;
      ActionSender.getInstance().sendMove();
    } else {
      int i;
      for(i = 0; i < fullSteps; ++i) {
        Actor.getPlayer().posX += 24;
        ActionSender.getInstance().sendMove();
        Delay.sleep(20);
      }
      Actor.getPlayer().posX += remainder;
      ActionSender.getInstance().sendMove();
    }
    Delay.sleep(100);
  }

  public static String[] splitString(String input, String delimiter) {
    final Vector parts = new Vector();
    if(!input.endsWith(delimiter)) input = new StringBuffer().append(input).append(delimiter).toString();
    int idx;
    int searchStart = 0;
    final int delimLen = delimiter.length();
    while((idx = input.indexOf(delimiter, searchStart)) != -1) {
      parts.addElement(input.substring(searchStart, idx));
      searchStart = idx + delimLen;
    }
    final String[] result = new String[parts.size()];
    parts.copyInto(result);
    return result;
  }

  public static String replaceAll(final String result, final String match, final String replace) {
    // The buffer starts with a one-character marker that is cut off at the end
    String temp = "r";
    int fromIdx;
    int foundIdx;
    for(fromIdx = 0; (foundIdx = result.indexOf(match, fromIdx)) != -1; fromIdx = foundIdx + match.length()) {
      temp = new StringBuffer().append(temp).append(result.substring(fromIdx, foundIdx)).append(replace).toString();
    }
    final String result2 = new StringBuffer().append(temp).append(result.substring(fromIdx)).toString();
    return result2.substring(1);
  }

  public static void ensureReady() {
    if(!GameSession.initialized) ScreenManager.setup();
  }

  public static void paintOverlay(final ScaledGraphics g) {
    Renderer.draw(g);
    Settings.getInstance().draw(g);
    if(MissionState.running && MissionState.monsterIndex != -1) {
      g.setColor(0xFFFF00);
      g.graphics.setStrokeStyle(0);
      g.graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
      g.graphics.drawString(new StringBuffer().append("[").append(MissionState.missionCount > 0 ? new StringBuffer().append("Nhiệm vụ ").append(MissionState.missionCount).append(" / 20").toString() : new StringBuffer().append(waptai()).append(" Auto").toString()).append("]").toString(), Config.width / 2, Config.height / 3, Graphics.TOP | Graphics.HCENTER);
      g.graphics.drawString(new StringBuffer().append("Tiêu diệt ").append(MonsterTemplate.templates[MissionState.monsterIndex].name).append(" ").append(MissionState.killed).append(" / ").append(MissionState.required).toString(), Config.width / 2, Config.height / 3 + 20, Graphics.TOP | Graphics.HCENTER);
    }
  }

  public static void refreshState() {
    Settings.getInstance().refresh();
  }

  public final void warnHeight(final int height) {
    sendThrottled(new StringBuffer().append("Quái bay quá cao. Cần hack đánh cao tối thiểu ").append(height).toString());
  }

  public static void sendThrottled(final String message) {
    if(System.currentTimeMillis() - lastMessageTime < 5000) return;
    ChatLog.add(message);
    lastMessageTime = System.currentTimeMillis();
  }

  public static void scheduleReconnect(final long delay) {
    Config.closeDialog();
    Config.showMessage(new StringBuffer().append("Tự động kết nối lại sau ").append(delay).append(" giây...").toString());
    Config.alert.persistent = true;
  }

  public static void stopAutoPlay() {
    if(!Settings.suspended) ActionSender.getInstance().stop();
  }

  // Decodes text stored as pairs of ASCII hex digits
  public static String hexToString(final byte[] hexChars) {
    final byte[] bytes = new byte[new String(hexChars).length() / 2];
    int i = 0;
    while(i < bytes.length) {
      bytes[i] = (byte)Integer.parseInt(new String(hexChars).substring(i * 2, i * 2 + 2), 16);
      ++i;
    }
    return new String(bytes);
  }

  // Shifts each value down by the count; the last element is a checksum
  public static String decodeInts(final int[] data) {
    final int count = data.length - 1;
    int sum = 0;
    final StringBuffer buf = new StringBuffer();
    for(int i = 0; i < count; ++i) {
      sum += data[i];
      buf.append((char)(data[i] - count));
    }
    if((sum - data[count]) % count != 0) return null;
    return buf.toString();
  }

  public static String getTitle() {
    if(title == null) title = hexToString(new byte[] {
        52, 49, 54, 69, 54, 55, 54, 53, 54, 67,
        52, 51, 54, 56, 54, 57, 55, 48
    });
    return title;
  }

  public static String getTitlePrefix() {
    return new StringBuffer().append("[").append(getTitle()).append(" v").append(versions[1]).append("] ").toString();
  }

  public static boolean isSkillActive(final int skillId) {
    if(skillId == 1245 && skillCooldowns[0] > 0L && System.currentTimeMillis() - skillCooldowns[0] < 600000L) return true;
    if(skillId == 1246 && skillCooldowns[1] > 0L && System.currentTimeMillis() - skillCooldowns[1] < 600000L) return true;
    if(skillId == 1247 && skillCooldowns[2] > 0L && System.currentTimeMillis() - skillCooldowns[2] < 600000L) return true;
    if(skillId == 1248 && skillCooldowns[3] > 0L && System.currentTimeMillis() - skillCooldowns[3] < 600000L) return true;
    if(Actor.getPlayer().effects.size() > 0) {
      SkillUse skillInfo;
      for(int i = 0; i < Actor.getPlayer().effects.size(); ++i) if((skillInfo = (SkillUse)Actor.getPlayer().effects.elementAt(i)).template.skillId == skillId) return true;
    }
    return false;
  }

  public static void activateSkill(final int skillId) {
    if(Actor.getPlayer().items != null) {
      for(int i = 0; i < Actor.getPlayer().items.length; ++i) {
        if(Actor.getPlayer().items[i] != null && Actor.getPlayer().items[i].template.id == skillId) {
          ActionSender.getInstance().useItem(i);
          if(skillId == 1245) skillCooldowns[0] = System.currentTimeMillis();
          if(skillId == 1246) skillCooldowns[1] = System.currentTimeMillis();
          if(skillId == 1247) skillCooldowns[2] = System.currentTimeMillis();
          if(skillId == 1248) skillCooldowns[3] = System.currentTimeMillis();
          return;
        }
      }
    }
  }

  public static void cinitclone() {
    versions = new String[] {
        "1.1.9", "1.7"
    };
    noticeText = null;
    statusText = null;
    errorText = null;
    title = null;
    autoProcTimer = 0;
    autoDelay = 5000L;
    lastMessageTime = 0L;
    skillCooldowns = new long[4];
  }

  static {
    Static.regClass(67);
    cinitclone();
  }

  public static void clears() {
    sInstance = null;
    versions = null;
    noticeText = null;
    statusText = null;
    errorText = null;
    title = null;
    autoProcTimer = 0;
    autoDelay = 0L;
    lastMessageTime = 0L;
    skillCooldowns = null;
  }

  public static String waptai() {
    return "DemoSite.example";
  }

  public final MenuItem addToListItem = new MenuItem("Thêm vào d.s nhặt", 66607);

  public final MenuItem useMultipleItem = new MenuItem("Sử dụng nhiều", 66608);

  private static long lastMessageTime;

  public static long autoDelay;

  public static int autoProcTimer;

  private static long[] skillCooldowns;

  private static CommandMenu sInstance;

  public static String[] versions;

  public static String noticeText;

  public static String statusText;

  public static String errorText;

  public static String title;
}
