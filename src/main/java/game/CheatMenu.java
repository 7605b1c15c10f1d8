package game;

import java.util.Vector;

import javax.microedition.lcdui.Font;

public final class CheatMenu {

	public static String[] versions;
	private static CheatMenu instance;
	public static String cachedLabel;
	public static String cachedTitle;
	public static String cachedName;
	public static String cachedTag;
	public static int autoProcDelay;
	public static long autoProcTimeout;
	private static long lastNotifyTime;
	private static long[] skillCooldowns;
	public final MenuItem addPickupItem = new MenuItem("Thêm vào d.s nhặt", 66607);
	public final MenuItem useMultipleItem = new MenuItem("Sử dụng nhiều", 66608);

	static {
		Static.regClass(67);
		cinitclone();
	}

	public CheatMenu() {
		new StringTable();

		ChatService.init();
		GameFlags.init();
		RecordUtil.init();
		SettingsScreen.loadSettings();

		int autoProc = RecordStore2.readInt("AutoProc");
		if (autoProc <= 0) {
			autoProcDelay = 0;
		} else {
			// AutoProc is a percentage; higher values shorten the delay
			autoProcDelay = 5000 - autoProc * 5000 / 100;
			autoProcTimeout = autoProcDelay + 5000;
		}

		Notifier.show(StringTable.get(17), 150, ColorPalette.accent);
		Dispatcher.getInstance().register(Constants.menuTitles[0], getTag(), StringTable.get(17));
	}

	public static CheatMenu getInstance() {
		if (instance == null) {
			instance = new CheatMenu();
		}
		return instance;
	}

	public static void resetFlags() {
		Settings.active = false;
		AutoMode.active = false;
		MissionState.active = false;
		GameFlags.paused = false;
		GameFlags.connected = false;
		GameFlags.loaded = false;
	}

	public static void addWebsiteEntry(Vector entries) {
		entries.insertElementAt(new MenuItem(waptai(), 6660), 1);
	}

	public final void handleMenuAction(int action, Object param) {
		MenuList menu;
		switch (action) {
		case 6660:
			menu = new MenuList();

			menu.addElement(new MenuItem((Settings.massAttack ? "Tắt " : "Bật ") + "tàn sát", 66601));
			menu.addElement(new MenuItem("Auto NV hàng ngày", 66606));
			menu.addElement(new MenuItem((Settings.autoAttack ? "Tắt " : "Bật ") + "tự đánh", 66602));
			menu.addElement(new MenuItem((Settings.revive ? "Tắt " : "Bật ") + "hồi sinh", 66603));
			menu.addElement(new MenuItem("Fake skill", 666010));
			menu.addElement(new MenuItem("Cài đặt", 66604));
			menu.addElement(new MenuItem("Hướng dẫn", 66605));

			main.canvas.menuScreen.show(menu);
			return;
		case 66601:
			Settings.setMassAttack(!Settings.massAttack);
			return;
		case 66602:
			Settings.setAutoAttack(!Settings.autoAttack);
			return;
		case 66603:
			Settings.setRevive(!Settings.revive);
			return;
		case 66604:
			openMainMenu();
			return;
		case 66605:
			ScreenManager.getInstance().showText("Hướng Dẫn", GameFlags.getInstance().guideText, false);
			return;
		case 666010:
			menu = new MenuList();
			menu.addElement(new MenuItem("Kiếm", 6660100));
			menu.addElement(new MenuItem("Tiêu", 6660101));
			menu.addElement(new MenuItem("Đao", 6660102));
			menu.addElement(new MenuItem("Quạt", 6660103));
			menu.addElement(new MenuItem("Kunai", 6660104));
			menu.addElement(new MenuItem("Cung", 6660105));

			main.canvas.menuScreen.show(menu);
			return;
		case 6660100:
			menu = new MenuList();
			menu.addElement(new MenuItem("Kiếm 7x", 66601000));
			menu.addElement(new MenuItem("Kiếm 8x", 66601001));
			menu.addElement(new MenuItem("Kiếm 10x", 66601002));

			main.canvas.menuScreen.show(menu);
			return;
		case 66601000:
			PlayerState.getInstance().fakeSkill.info.id = 61;
			ActionSender.getInstance().sendMessage(getPrefix() + "fake skill kiếm 7x");
			return;
		case 66601001:
			PlayerState.getInstance().fakeSkill.info.id = 73;
			ActionSender.getInstance().sendMessage(getPrefix() + "fake skill kiếm 8x");
			return;
		case 66601002:
			PlayerState.getInstance().fakeSkill.info.id = 79;
			ActionSender.getInstance().sendMessage(getPrefix() + "fake skill kiếm 10x");
			return;
		case 6660101:
			menu = new MenuList();
			menu.addElement(new MenuItem("Tiêu 7x", 66601010));
			menu.addElement(new MenuItem("Tiêu 8x", 66601011));
			menu.addElement(new MenuItem("Tiêu 10x", 66601012));

			main.canvas.menuScreen.show(menu);
			return;
		case 66601010:
			PlayerState.getInstance().fakeSkill.info.id = 62;
			ActionSender.getInstance().sendMessage(getPrefix() + "fake skill tiêu 7x");
			return;
		case 66601011:
			PlayerState.getInstance().fakeSkill.info.id = 78;
			ActionSender.getInstance().sendMessage(getPrefix() + "fake skill tiêu 8x");
			return;
		case 66601012:
			PlayerState.getInstance().fakeSkill.info.id = 83;
			ActionSender.getInstance().sendMessage(getPrefix() + "fake skill tiêu 10x");
			return;
		case 6660102:
			menu = new MenuList();
			menu.addElement(new MenuItem("Đao 7x", 66601020));
			menu.addElement(new MenuItem("Đao 8x", 66601021));
			menu.addElement(new MenuItem("Đao 10x", 66601022));

			main.canvas.menuScreen.show(menu);
			return;
		case 66601020:
			PlayerState.getInstance().fakeSkill.info.id = 65;
			ActionSender.getInstance().sendMessage(getPrefix() + "fake skill đao 7x");
			return;
		case 66601021:
			PlayerState.getInstance().fakeSkill.info.id = 74;
			ActionSender.getInstance().sendMessage(getPrefix() + "fake skill đao 8x");
			return;
		case 66601022:
			PlayerState.getInstance().fakeSkill.info.id = 80;
			ActionSender.getInstance().sendMessage(getPrefix() + "fake skill đao 10x");
			return;
		case 6660103:
			menu = new MenuList();
			menu.addElement(new MenuItem("Quạt 7x", 66601030));
			menu.addElement(new MenuItem("Quạt 8x", 66601031));
			menu.addElement(new MenuItem("Quạt 10x", 66601032));

			main.canvas.menuScreen.show(menu);
			return;
		case 66601030:
			PlayerState.getInstance().fakeSkill.info.id = 66;
			ActionSender.getInstance().sendMessage(getPrefix() + "fake skill quạt 7x");
			return;
		case 66601031:
			PlayerState.getInstance().fakeSkill.info.id = 77;
			ActionSender.getInstance().sendMessage(getPrefix() + "fake skill quạt 8x");
			return;
		case 66601032:
			PlayerState.getInstance().fakeSkill.info.id = 84;
			ActionSender.getInstance().sendMessage(getPrefix() + "fake skill quạt 10x");
			return;
		case 6660104:
			menu = new MenuList();
			menu.addElement(new MenuItem("Kunai 7x", 66601040));
			menu.addElement(new MenuItem("Kunai 8x", 66601041));
			menu.addElement(new MenuItem("Kunai 10x", 66601042));

			main.canvas.menuScreen.show(menu);
			return;
		case 66601040:
			PlayerState.getInstance().fakeSkill.info.id = 63;
			ActionSender.getInstance().sendMessage(getPrefix() + "fake skill kunai 7x");
			return;
		case 66601041:
			PlayerState.getInstance().fakeSkill.info.id = 75;
			ActionSender.getInstance().sendMessage(getPrefix() + "fake skill kunai 8x");
			return;
		case 66601042:
			PlayerState.getInstance().fakeSkill.info.id = 81;
			ActionSender.getInstance().sendMessage(getPrefix() + "fake skill kunai 10x");
			return;
		case 6660105:
			menu = new MenuList();
			menu.addElement(new MenuItem("Cung 7x", 66601050));
			menu.addElement(new MenuItem("Cung 8x", 66601051));
			menu.addElement(new MenuItem("Cung 10x", 66601052));

			main.canvas.menuScreen.show(menu);
			return;
		case 66601050:
			PlayerState.getInstance().fakeSkill.info.id = 64;
			ActionSender.getInstance().sendMessage(getPrefix() + "fake skill cung 7x");
			return;
		case 66601051:
			PlayerState.getInstance().fakeSkill.info.id = 76;
			ActionSender.getInstance().sendMessage(getPrefix() + "fake skill cung 8x");
			return;
		case 66601052:
			PlayerState.getInstance().fakeSkill.info.id = 82;
			ActionSender.getInstance().sendMessage(getPrefix() + "fake skill cung 10x");
			return;
		case 66606:
			if (!MissionState.active) {
				ActionSender.getInstance().sendMessage(getPrefix() + "auto nhiệm vụ hàng ngày" + StringTable.get(12));
				new MissionState(true).start();
			} else {
				ActionSender.getInstance().sendMessage(getPrefix() + "auto nhiệm vụ hàng ngày" + StringTable.get(13));
				new MissionState(false).start();
			}
			return;
		case 666040:
			ChatService.getInstance().start();
			return;
		case 66607:
			RecordUtil.pickItem(PlayerState.getInstance().slots[ScreenManager.selectedSlot].info.skillId,
					PlayerState.getInstance().slots[ScreenManager.selectedSlot].info.index);
			return;
		case 666041:
			GameFlags.getInstance().pickup.run();
			return;
		case 666042:
			if (ChatMenu.instance == null) {
				ChatMenu.instance = new ChatMenu();
			}
			ChatMenu.instance.show();
			return;
		case 666043:
			if (SmsMenu.instance == null) {
				SmsMenu.instance = new SmsMenu();
			}
			SmsMenu.instance.show();
			return;
		case 66608:
			main.canvas.inputScreen.prompt("Nhập số lượng:", new MenuItem(Constants.enterAmount, 66609), 1);
			return;
		case 666044:
			if (ConfigMenu.instance == null) {
				ConfigMenu.instance = new ConfigMenu();
			}
			ConfigMenu.instance.show();
			return;
		case 666045:
			DisplayManager.getInstance().redraw();
			return;
		case 66609:
			String amount = main.canvas.inputScreen.textField.getText();
			main.canvas.clearInput();
			if (amount.equals("")) {
				main.canvas.showMessage(Constants.invalidAmount);
				return;
			}
			try {
				int count = Integer.parseInt(amount);
				if (count <= 0) {
					main.canvas.showMessage(Constants.invalidAmount);
					return;
				}
				if (count > PlayerState.getInstance().slots[ScreenManager.selectedSlot].count) {
					count = PlayerState.getInstance().slots[ScreenManager.selectedSlot].count;
				}
				for (int i = 0; i < count; i++) {
					ActionSender.getInstance().useSlot(ScreenManager.selectedSlot);
				}
			} catch (NumberFormatException e) {
				main.canvas.showMessage(Constants.invalidAmount);
			}
			return;
		case 666046:
			if (SettingsScreen.instance == null) {
				SettingsScreen.instance = new SettingsScreen();
			}
			SettingsScreen.instance.fillAndShow();
			return;
		case 666011:
			return;
		case 1100041:
			ScreenManager.getInstance().dispatch(action, param);
			Settings.pending = null;
			Settings.flags[0] = false;
			PlayerState.flagA = false;
			Settings.flags[1] = false;
			PlayerState.flagB = false;
			Settings.flags[2] = false;
			PlayerState.flagC = false;
			Settings.values[0] = 0;
			PlayerState.valueA = 0;
			Settings.values[1] = 20;
			PlayerState.valueB = 20;
			Settings.values[2] = 20;
			PlayerState.valueC = 20;
			return;
			default:
		    ScreenManager.getInstance().dispatch(action, param);
		    return;
		}
	}

	public static void openMainMenu() {
		MenuList menu = new MenuList();

		menu.addElement(new MenuItem("Tự đánh", 666040));
		menu.addElement(new MenuItem("Nhặt đồ", 666041));
		menu.addElement(new MenuItem("Auto chat", 666042));
		menu.addElement(new MenuItem("Auto sms", 666043));
		menu.addElement(new MenuItem("Cấu hình", 666044));
		menu.addElement(new MenuItem("Độ sáng", 666045));
		menu.addElement(new MenuItem("Khác", 666046));

		main.canvas.menuScreen.show(menu);
	}

	public static void travelTo(int target, int mapId, int delay) {
		if (Settings.isBusy()) {
			if (!Settings.locked && Settings.isAutoReady()) {
				ActionSender.getInstance().sendIdle();
				Delay.sleep(1000);
			}
			return;
		}
		main.canvas.clearScreen();
		Delay.sleep(delay);

		PlayerState.getInstance().mapId = mapId;
		int current = PlayerState.getInstance().position;
		int diff = current - target;
		int absDiff = Math.abs(diff);
		int numSteps = absDiff / 24;
		int remainder = absDiff % 24;

		// move in steps of at most 24, sending each position
		if (diff > 0) {
			if (absDiff < 24) {
				PlayerState.getInstance().position -= absDiff;
				ActionSender.getInstance().sendPosition();
			} else {
				for (int i = 0; i < numSteps; i++) {
					PlayerState.getInstance().position -= 24;
					ActionSender.getInstance().sendPosition();
					Delay.sleep(20);
				}
				PlayerState.getInstance().position -= remainder;
				ActionSender.getInstance().sendPosition();
			}
		} else {
			if (absDiff < 24) {
				PlayerState.getInstance().position += absDiff;
				ActionSender.getInstance().sendPosition();
			} else {
				for (int i = 0; i < numSteps; i++) {
					PlayerState.getInstance().position += 24;
					ActionSender.getInstance().sendPosition();
					Delay.sleep(20);
				}
				PlayerState.getInstance().position += remainder;
				ActionSender.getInstance().sendPosition();
			}
		}
		Delay.sleep(100);
	}

	public static String[] split(String input, String delimiter) {
		Vector parts = new Vector();
		if (!input.endsWith(delimiter)) {
			input = input + delimiter;
		}
		int start = 0;
		int pos;
		while ((pos = input.indexOf(delimiter, start)) != -1) {
			parts.addElement(input.substring(start, pos));
			start = pos + delimiter.length();
		}
		String[] result = new String[parts.size()];
		parts.copyInto(result);
		return result;
	}

	public static String replace(String input, String find, String replace) {
		String result = "r";
		int start = 0;
		int pos;
		while ((pos = input.indexOf(find, start)) != -1) {
			result = result + input.substring(start, pos) + replace;
			start = pos + find.length();
		}
		result = result + input.substring(start);
		return result.substring(1);
	}

	public static void ensureLoaded() {
		if (!GameFlags.ready) {
			ScreenManager.refreshScreen();
		}
	}

	public static void drawOverlay(Graphics2 g) {
		Renderer.draw(g);
		Settings.getInstance().draw(g);

		if (MissionState.active && MissionState.targetIndex != -1) {
			g.setColor(16776960);
			g.graphics.setStrokeStyle(0);
			g.graphics.setFont(Font.getFont(0, 1, 8));
			String status;
			if (MissionState.progress > 0) {
				status = "Nhiệm vụ " + MissionState.progress + " / 20";
			} else {
				status = waptai() + " Auto";
			}
			g.graphics.drawString("[" + status + "]", main.canvas.width / 2, main.canvas.height / 3, 17);
			g.graphics.drawString("Tiêu diệt " + MonsterTemplate.templates[MissionState.targetIndex].name + " " + MissionState.killed + " / " + MissionState.total,
					main.canvas.width / 2, main.canvas.height / 3 + 20, 17);
		}
	}

	public static void refreshState() {
		Settings.getInstance().update();
	}

	public static void sendThrottledMessage(String text) {
		if (System.currentTimeMillis() - lastNotifyTime < 5000) {
			return;
		}
		ChatLog.add(text);
		lastNotifyTime = System.currentTimeMillis();
	}

	public final void notifyMinHeight(int height) {
		sendThrottledMessage("Quái bay quá cao. Cần hack đánh cao tối thiểu " + height);
	}

	public static void scheduleReconnect(long delay) {
		main.canvas.clearInput();
		main.canvas.showMessage("Tự động kết nối lại sau " + delay + " giây...");
		main.canvas.reconnectPanel.reconnecting = true;
	}

	public static void tryReconnect() {
		if (!Settings.locked) {
			ActionSender.getInstance().reconnect();
		}
	}

	public static String decodeHex(byte[] data) {
		String hex = new String(data);
		byte[] result = new byte[hex.length() / 2];
		for (int i = 0; i < result.length; i++) {
			result[i] = (byte) Integer.parseInt(hex.substring(i << 1, (i << 1) + 2), 16);
		}
		return new String(result);
	}

	public static String decodeArray(int[] codes) {
		int n = codes.length - 1;
		int sum = 0;
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < n; i++) {
			sum += codes[i];
			sb.append((char) (codes[i] - n));
		}
		// the last element is a checksum over the others
		if (((sum - codes[n]) % n) != 0) {
			return null;
		}
		return sb.toString();
	}

	public static String getTag() {
		if (cachedTag == null) {
			byte[] data = { 52, 49, 54, 69, 54, 55, 54, 53, 54, 67,
					52, 51, 54, 56, 54, 57, 55, 48 };
			cachedTag = decodeHex(data);
		}
		return cachedTag;
	}

	public static String getPrefix() {
		return "[" + getTag() + " v" + versions[1] + "] ";
	}

	public static boolean isSkillActive(int skillId) {
		// items 1245-1248 count as active for ten minutes after use
		if (skillId == 1245 && skillCooldowns[0] > 0 && System.currentTimeMillis() - skillCooldowns[0] < 600000) {
			return true;
		}
		if (skillId == 1246 && skillCooldowns[1] > 0 && System.currentTimeMillis() - skillCooldowns[1] < 600000) {
			return true;
		}
		if (skillId == 1247 && skillCooldowns[2] > 0 && System.currentTimeMillis() - skillCooldowns[2] < 600000) {
			return true;
		}
		if (skillId == 1248 && skillCooldowns[3] > 0 && System.currentTimeMillis() - skillCooldowns[3] < 600000) {
			return true;
		}
		if (PlayerState.getInstance().activeSkills.size() > 0) {
			for (int i = 0; i < PlayerState.getInstance().activeSkills.size(); i++) {
				SkillUse sk = (SkillUse) PlayerState.getInstance().activeSkills.elementAt(i);
				if (sk.template.typeId == skillId) {
					return true;
				}
			}
		}
		return false;
	}

	public static void activateSkill(int skillId) {
		if (PlayerState.getInstance().slots == null) {
			return;
		}
		for (int i = 0; i < PlayerState.getInstance().slots.length; i++) {
			if (PlayerState.getInstance().slots[i] != null && PlayerState.getInstance().slots[i].info.skillId == skillId) {
				ActionSender.getInstance().useSlot(i);
				if (skillId == 1245) {
					skillCooldowns[0] = System.currentTimeMillis();
				}
				if (skillId == 1246) {
					skillCooldowns[1] = System.currentTimeMillis();
				}
				if (skillId == 1247) {
					skillCooldowns[2] = System.currentTimeMillis();
				}
				if (skillId == 1248) {
					skillCooldowns[3] = System.currentTimeMillis();
				}
				return;
			}
		}
	}

	public static void cinitclone() {
		versions = new String[] { "1.1.9", "1.7" };
		cachedLabel = null;
		cachedTitle = null;
		cachedName = null;
		cachedTag = null;
		autoProcDelay = 0;
		autoProcTimeout = 5000L;
		lastNotifyTime = 0L;
		skillCooldowns = new long[4];
	}

	public static String waptai() {
		return "GamePortal.example";
	}

	public static void clears() {
		instance = null;
		versions = null;
		cachedLabel = null;
		cachedTitle = null;
		cachedName = null;
		cachedTag = null;
		autoProcDelay = 0;
		autoProcTimeout = 0L;
		lastNotifyTime = 0L;
		skillCooldowns = null;
	}
}
