package app.settings;

import java.util.Vector;

import javax.microedition.lcdui.Font;

public final class CommandMenu {

  public CommandMenu() {
    new StringTable();
    ChatService.init();
    GameSession.init();
    ItemHelper.init();
    MiscMenu.init();
    int timerValue;
    if((timerValue = RecordStore2.getInt("AutoProc")) <= 0) {
      autoProcTimer = 0;
    } else {
      autoDelay = (autoProcTimer = 5000 - (5000 * timerValue / 100)) + 5000;
    }
    Notifier.show(StringTable.get(17), 150, ColorPalette.accent);
    Dispatcher.getInstance().register(Constants.commandKeys[0], getTitle(), StringTable.get(17));
  }

  public static CommandMenu getInstance() {
    if(sInstance == null) sInstance = new CommandMenu();
    return sInstance;
  }

  public static void resetToggles() {
    Settings.enabled = false;
    AutoTask.enabled = false;
    MissionState.active = false;
    GameSession.autoRunning = false;
    GameSession.autoPicking = false;
    GameSession.autoMoving = false;
  }

  public static void addMenuEntry(final Vector vector) {
    vector.insertElementAt(new MenuItem(waptai(), 6660), 1);
  }

  public final void onCommand(int commandId, final Object data) {
    switch(commandId) {
      case 6660: {
        MenuList menuList;
        (menuList = new MenuList()).addElement(new MenuItem(new StringBuffer().append(Settings.killAll ? "Tắt " : "Bật ").append("tàn sát").toString(), 66601));
        menuList.addElement(new MenuItem("Auto NV hàng ngày", 66606));
        menuList.addElement(new MenuItem(new StringBuffer().append(Settings.autoAttack ? "Tắt " : "Bật ").append("tự đánh").toString(), 66602));
        menuList.addElement(new MenuItem(new StringBuffer().append(Settings.autoRevive ? "Tắt " : "Bật ").append("hồi sinh").toString(), 66603));
        menuList.addElement(new MenuItem("Fake skill", 666010));
        menuList.addElement(new MenuItem("Cài đặt", 66604));
        menuList.addElement(new MenuItem("Hướng dẫn", 66605));
        app.settings.main.canvas.menu.show(menuList);
        return;
      }
      case 66601:
        Settings.setKillAll(!Settings.killAll);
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
        ScreenManager.getInstance().showText("Hướng Dẫn", GameSession.getInstance().helpText, false);
        return;
      case 66606:
        if(!MissionState.active) {
          ActionSender.getInstance().chat(new StringBuffer().append(getTitlePrefix()).append("auto nhiệm vụ hàng ngày").append(StringTable.get(12)).toString());
          (new MissionState(true)).start();
          return;
        }
        ActionSender.getInstance().chat(new StringBuffer().append(getTitlePrefix()).append("auto nhiệm vụ hàng ngày").append(StringTable.get(13)).toString());
        (new MissionState(false)).start();
        return;
      case 66607:
        ItemHelper.addToPickList(PlayerState.getInstance().items[ScreenManager.selectedSlot].template.id, PlayerState.getInstance().items[ScreenManager.selectedSlot].template.type);
        return;
      case 66608:
        app.settings.main.canvas.inputDialog.show("Nhập số lượng:", new MenuItem(Constants.okLabel, 66609), 1);
        return;
      case 66609:
        final String inputText = app.settings.main.canvas.inputDialog.textField.getText();
        app.settings.main.canvas.closeDialog();
        if(inputText.equals("")) {
          app.settings.main.canvas.showMessage(Constants.invalidNumber);
          return;
        }
        try {
          int useCount;
          if((useCount = Integer.parseInt(inputText)) <= 0) {
            app.settings.main.canvas.showMessage(Constants.invalidNumber);
            return;
          }
          if(useCount > PlayerState.getInstance().items[ScreenManager.selectedSlot].quantity) {
            useCount = PlayerState.getInstance().items[ScreenManager.selectedSlot].quantity;
          }
          int useIdx;
          for(useIdx = 0; useIdx < useCount; ++useIdx) {
            ActionSender.getInstance().useItem(ScreenManager.selectedSlot);
          }
          return;
        } catch(NumberFormatException ex) {
          app.settings.main.canvas.showMessage(Constants.invalidNumber);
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
        app.settings.main.canvas.menu.show(menuList);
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
        if(MiscMenu.instance == null) MiscMenu.instance = new MiscMenu();
        MiscMenu.instance.show();
        return;
      case 1100041:
        ScreenManager.getInstance().onCommand(commandId, data);
        Settings.selectedItem = null;
        Settings.optionFlags[0] = false;
        PlayerState.firstOption = false;
        Settings.optionFlags[1] = false;
        PlayerState.secondOption = false;
        Settings.optionFlags[2] = false;
        PlayerState.thirdOption = false;
        Settings.optionValues[0] = 0;
        PlayerState.firstValue = 0;
        PlayerState.secondValue = (Settings.optionValues[1] = 20);
        PlayerState.thirdValue = (Settings.optionValues[2] = 20);
        return;
      case 6660100: {
        MenuList menuList;
        (menuList = new MenuList()).addElement(new MenuItem("Kiếm 7x", 66601000));
        menuList.addElement(new MenuItem("Kiếm 8x", 66601001));
        menuList.addElement(new MenuItem("Kiếm 10x", 66601002));
        app.settings.main.canvas.menu.show(menuList);
        return;
      }
      case 6660101: {
        MenuList menuList;
        (menuList = new MenuList()).addElement(new MenuItem("Tiêu 7x", 66601010));
        menuList.addElement(new MenuItem("Tiêu 8x", 66601011));
        menuList.addElement(new MenuItem("Tiêu 10x", 66601012));
        app.settings.main.canvas.menu.show(menuList);
        return;
      }
      case 6660102: {
        MenuList menuList;
        (menuList = new MenuList()).addElement(new MenuItem("Đao 7x", 66601020));
        menuList.addElement(new MenuItem("Đao 8x", 66601021));
        menuList.addElement(new MenuItem("Đao 10x", 66601022));
        app.settings.main.canvas.menu.show(menuList);
        return;
      }
      case 6660103: {
        MenuList menuList;
        (menuList = new MenuList()).addElement(new MenuItem("Quạt 7x", 66601030));
        menuList.addElement(new MenuItem("Quạt 8x", 66601031));
        menuList.addElement(new MenuItem("Quạt 10x", 66601032));
        app.settings.main.canvas.menu.show(menuList);
        return;
      }
      case 6660104: {
        MenuList menuList;
        (menuList = new MenuList()).addElement(new MenuItem("Kunai 7x", 66601040));
        menuList.addElement(new MenuItem("Kunai 8x", 66601041));
        menuList.addElement(new MenuItem("Kunai 10x", 66601042));
        app.settings.main.canvas.menu.show(menuList);
        return;
      }
      case 6660105: {
        MenuList menuList;
        (menuList = new MenuList()).addElement(new MenuItem("Cung 7x", 66601050));
        menuList.addElement(new MenuItem("Cung 8x", 66601051));
        menuList.addElement(new MenuItem("Cung 10x", 66601052));
        app.settings.main.canvas.menu.show(menuList);
        return;
      }
      case 66601000:
        PlayerState.getInstance().currentSkill.template.id = 61;
        ActionSender.getInstance().chat(new StringBuffer().append(getTitlePrefix()).append("fake skill kiếm 7x").toString());
        return;
      case 66601001:
        PlayerState.getInstance().currentSkill.template.id = 73;
        ActionSender.getInstance().chat(new StringBuffer().append(getTitlePrefix()).append("fake skill kiếm 8x").toString());
        return;
      case 66601002:
        PlayerState.getInstance().currentSkill.template.id = 79;
        ActionSender.getInstance().chat(new StringBuffer().append(getTitlePrefix()).append("fake skill kiếm 10x").toString());
        return;
      case 66601010:
        PlayerState.getInstance().currentSkill.template.id = 62;
        ActionSender.getInstance().chat(new StringBuffer().append(getTitlePrefix()).append("fake skill tiêu 7x").toString());
        return;
      case 66601011:
        PlayerState.getInstance().currentSkill.template.id = 78;
        ActionSender.getInstance().chat(new StringBuffer().append(getTitlePrefix()).append("fake skill tiêu 8x").toString());
        return;
      case 66601012:
        PlayerState.getInstance().currentSkill.template.id = 83;
        ActionSender.getInstance().chat(new StringBuffer().append(getTitlePrefix()).append("fake skill tiêu 10x").toString());
        return;
      case 66601020:
        PlayerState.getInstance().currentSkill.template.id = 65;
        ActionSender.getInstance().chat(new StringBuffer().append(getTitlePrefix()).append("fake skill đao 7x").toString());
        return;
      case 66601021:
        PlayerState.getInstance().currentSkill.template.id = 74;
        ActionSender.getInstance().chat(new StringBuffer().append(getTitlePrefix()).append("fake skill đao 8x").toString());
        return;
      case 66601022:
        PlayerState.getInstance().currentSkill.template.id = 80;
        ActionSender.getInstance().chat(new StringBuffer().append(getTitlePrefix()).append("fake skill đao 10x").toString());
        return;
      case 66601030:
        PlayerState.getInstance().currentSkill.template.id = 66;
        ActionSender.getInstance().chat(new StringBuffer().append(getTitlePrefix()).append("fake skill quạt 7x").toString());
        return;
      case 66601031:
        PlayerState.getInstance().currentSkill.template.id = 77;
        ActionSender.getInstance().chat(new StringBuffer().append(getTitlePrefix()).append("fake skill quạt 8x").toString());
        return;
      case 66601032:
        PlayerState.getInstance().currentSkill.template.id = 84;
        ActionSender.getInstance().chat(new StringBuffer().append(getTitlePrefix()).append("fake skill quạt 10x").toString());
        return;
      case 66601040:
        PlayerState.getInstance().currentSkill.template.id = 63;
        ActionSender.getInstance().chat(new StringBuffer().append(getTitlePrefix()).append("fake skill kunai 7x").toString());
        return;
      case 66601041:
        PlayerState.getInstance().currentSkill.template.id = 75;
        ActionSender.getInstance().chat(new StringBuffer().append(getTitlePrefix()).append("fake skill kunai 8x").toString());
        return;
      case 66601042:
        PlayerState.getInstance().currentSkill.template.id = 81;
        ActionSender.getInstance().chat(new StringBuffer().append(getTitlePrefix()).append("fake skill kunai 10x").toString());
        return;
      case 66601050:
        PlayerState.getInstance().currentSkill.template.id = 64;
        ActionSender.getInstance().chat(new StringBuffer().append(getTitlePrefix()).append("fake skill cung 7x").toString());
        return;
      case 66601051:
        PlayerState.getInstance().currentSkill.template.id = 76;
        ActionSender.getInstance().chat(new StringBuffer().append(getTitlePrefix()).append("fake skill cung 8x").toString());
        return;
      case 66601052:
        PlayerState.getInstance().currentSkill.template.id = 82;
        ActionSender.getInstance().chat(new StringBuffer().append(getTitlePrefix()).append("fake skill cung 10x").toString());
        return;
      default:
        ScreenManager.getInstance().onCommand(commandId, data);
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
    app.settings.main.canvas.menu.show(menuList);
  }

  public static void adjustAltitude(int target, int mapId, int delay) {
    if(Settings.isWaiting()) {
      if(!Settings.paused && Settings.canContinue()) {
        ActionSender.getInstance().resume();
        Delay.sleep(1000);
      }
      return;
    }
    app.settings.main.canvas.closeMenus();
    Delay.sleep(delay);
    PlayerState.getInstance().mapId = mapId;
    int current = PlayerState.getInstance().y;
    int diff = Math.abs(current - target);
    int fullSteps = diff / 24;
    int remainder = diff % 24;
    // Moves in steps of at most 24, sending each step
    if(current - target > 0) {
      if(diff < 24) {
        PlayerState.getInstance().y -= diff;
        ActionSender.getInstance().sendMove();
      } else {
        int i;
        for(i = 0; i < fullSteps; ++i) {
          PlayerState.getInstance().y -= 24;
          ActionSender.getInstance().sendMove();
          Delay.sleep(20);
        }
        PlayerState.getInstance().y -= remainder;
        ActionSender.getInstance().sendMove();
      }
    } else if(diff < 24) {
      PlayerState.getInstance().y += diff;
      ActionSender.getInstance().sendMove();
    } else {
      int i;
      for(i = 0; i < fullSteps; ++i) {
        PlayerState.getInstance().y += 24;
        ActionSender.getInstance().sendMove();
        Delay.sleep(20);
      }
      PlayerState.getInstance().y += remainder;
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
    if(!GameSession.ready) ScreenManager.refresh();
  }

  public static void paintOverlay(final Graphics2 g) {
    Renderer.paint(g);
    Settings.getInstance().paint(g);
    if(MissionState.active && MissionState.monsterIndex != -1) {
      g.setColor(0xFFFF00);
      g.graphics.setStrokeStyle(0);
      g.graphics.setFont(Font.getFont(0, 1, 8));
      g.graphics.drawString(new StringBuffer().append("[").append(MissionState.missionNumber > 0 ? new StringBuffer().append("Nhiệm vụ ").append(MissionState.missionNumber).append(" / 20").toString() : new StringBuffer().append(waptai()).append(" Auto").toString()).append("]").toString(), app.settings.main.canvas.width / 2, app.settings.main.canvas.height / 3, 17);
      g.graphics.drawString(new StringBuffer().append("Tiêu diệt ").append(MonsterTemplate.templates[MissionState.monsterIndex].name).append(" ").append(MissionState.killed).append(" / ").append(MissionState.required).toString(), app.settings.main.canvas.width / 2, app.settings.main.canvas.height / 3 + 20, 17);
    }
  }

  public static void stopActions() {
    Settings.getInstance().stop();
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
    app.settings.main.canvas.closeDialog();
    app.settings.main.canvas.showMessage(new StringBuffer().append("Tự động kết nối lại sau ").append(delay).append(" giây...").toString());
    app.settings.main.canvas.notice.pending = true;
  }

  public static void triggerAutoAction() {
    if(!Settings.paused) ActionSender.getInstance().sendAction();
  }

  // Decodes text stored as pairs of ASCII hex digits
  public static String hexToString(final byte[] hexChars) {
    int idx;
    final byte[] bytes;
    bytes = new byte[(idx = (new String(hexChars)).length()) / 2];
    int i = 0;
    while(i < bytes.length) {
      bytes[i] = (byte)Integer.parseInt(new String(hexChars).substring(i * 2, i * 2 + 2), 16);
      ++i;
    }
    return new String(bytes);
  }

  // Shifts each value down by the count; the last element is a checksum
  public static String decodeInts(final int[] data) {
    final int xorKey, dataLen;
    int sum = 0;
    dataLen = data.length;
    xorKey = dataLen - 1;
    final StringBuffer buf = new StringBuffer();
    for(int i = 0; i < xorKey; ++i) {
      sum += data[i];
      buf.append((char)(data[i] - xorKey));
    }
    if((sum - data[xorKey]) % xorKey != 0) return null;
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
    if(PlayerState.getInstance().effects.size() > 0) {
      SkillUse skillInfo;
      for(int i = 0; i < PlayerState.getInstance().effects.size(); ++i) if((skillInfo = (SkillUse)PlayerState.getInstance().effects.elementAt(i)).template.id == skillId) return true;
    }
    return false;
  }

  public static void activateSkill(final int skillId) {
    if(PlayerState.getInstance().items != null) {
      for(int i = 0; i < PlayerState.getInstance().items.length; ++i) {
        if(PlayerState.getInstance().items[i] != null && PlayerState.getInstance().items[i].template.id == skillId) {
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
    return new StringBuffer().append("DemoSite.example").toString();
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
