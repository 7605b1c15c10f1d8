package game;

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

		ChatService.load();
		GameSession.load();
		ItemHelper.load();
		SettingsScreen.loadSettings();

		int autoProc = RecordStore2.getInt("AutoProc");
		if (autoProc <= 0) {
			autoProcDelay = 0;
		} else {
			// AutoProc is a percentage; higher values shorten the delay
			autoProcDelay = 5000 - autoProc * 5000 / 100;
			autoProcTimeout = autoProcDelay + 5000;
		}

		Notifier.show(StringTable.get(17), 150, ColorPalette.notice);
		Dispatcher.getInstance().register(Constants.names[0], getTag(), StringTable.get(17));
	}

	public static CheatMenu getInstance() {
		if (instance == null) {
			instance = new CheatMenu();
		}
		return instance;
	}

	public static void resetFlags() {
		Settings.enabled = false;
		AutoTask.active = false;
		MissionState.running = false;
		GameSession.pending = false;
		GameSession.locked = false;
		GameSession.holding = false;
	}

	public static void addWebsiteEntry(Vector entries) {
		entries.insertElementAt(new MenuItem(waptai(), 6660), 1);
	}

	public final void handleMenuAction(int action, Object param) {
		MenuList menu;
		switch (action) {
		case 6660:
			menu = new MenuList();

			menu.addElement(new MenuItem((Settings.massacre ? "Tắt " : "Bật ") + "tàn sát", 66601));
			menu.addElement(new MenuItem("Auto NV hàng ngày", 66606));
			menu.addElement(new MenuItem((Settings.autoAttack ? "Tắt " : "Bật ") + "tự đánh", 66602));
			menu.addElement(new MenuItem((Settings.autoRevive ? "Tắt " : "Bật ") + "hồi sinh", 66603));
			menu.addElement(new MenuItem("Fake skill", 666010));
			menu.addElement(new MenuItem("Cài đặt", 66604));
			menu.addElement(new MenuItem("Hướng dẫn", 66605));

			Config.menu.show(menu);
			return;
		case 66601:
			Settings.setMassacre(!Settings.massacre);
			return;
		case 66602:
			Settings.setAutoAttack(!Settings.autoAttack);
			return;
		case 66603:
			Settings.setAutoRevive(!Settings.autoRevive);
			return;
		case 66604:
			openMainMenu();
			return;
		case 66605:
			ScreenManager.getInstance().showDialog("Hướng Dẫn", GameSession.getInstance().guideText, false);
			return;
		case 666010:
			menu = new MenuList();
			menu.addElement(new MenuItem("Kiếm", 6660100));
			menu.addElement(new MenuItem("Tiêu", 6660101));
			menu.addElement(new MenuItem("Đao", 6660102));
			menu.addElement(new MenuItem("Quạt", 6660103));
			menu.addElement(new MenuItem("Kunai", 6660104));
			menu.addElement(new MenuItem("Cung", 6660105));

			Config.menu.show(menu);
			return;
		case 6660100:
			menu = new MenuList();
			menu.addElement(new MenuItem("Kiếm 7x", 66601000));
			menu.addElement(new MenuItem("Kiếm 8x", 66601001));
			menu.addElement(new MenuItem("Kiếm 10x", 66601002));

			Config.menu.show(menu);
			return;
		case 66601000:
			Actor.getPlayer().currentSkill.template.id = 61;
			ActionSender.getInstance().showMessage(getPrefix() + "fake skill kiếm 7x");
			return;
		case 66601001:
			Actor.getPlayer().currentSkill.template.id = 73;
			ActionSender.getInstance().showMessage(getPrefix() + "fake skill kiếm 8x");
			return;
		case 66601002:
			Actor.getPlayer().currentSkill.template.id = 79;
			ActionSender.getInstance().showMessage(getPrefix() + "fake skill kiếm 10x");
			return;
		case 6660101:
			menu = new MenuList();
			menu.addElement(new MenuItem("Tiêu 7x", 66601010));
			menu.addElement(new MenuItem("Tiêu 8x", 66601011));
			menu.addElement(new MenuItem("Tiêu 10x", 66601012));

			Config.menu.show(menu);
			return;
		case 66601010:
			Actor.getPlayer().currentSkill.template.id = 62;
			ActionSender.getInstance().showMessage(getPrefix() + "fake skill tiêu 7x");
			return;
		case 66601011:
			Actor.getPlayer().currentSkill.template.id = 78;
			ActionSender.getInstance().showMessage(getPrefix() + "fake skill tiêu 8x");
			return;
		case 66601012:
			Actor.getPlayer().currentSkill.template.id = 83;
			ActionSender.getInstance().showMessage(getPrefix() + "fake skill tiêu 10x");
			return;
		case 6660102:
			menu = new MenuList();
			menu.addElement(new MenuItem("Đao 7x", 66601020));
			menu.addElement(new MenuItem("Đao 8x", 66601021));
			menu.addElement(new MenuItem("Đao 10x", 66601022));

			Config.menu.show(menu);
			return;
		case 66601020:
			Actor.getPlayer().currentSkill.template.id = 65;
			ActionSender.getInstance().showMessage(getPrefix() + "fake skill đao 7x");
			return;
		case 66601021:
			Actor.getPlayer().currentSkill.template.id = 74;
			ActionSender.getInstance().showMessage(getPrefix() + "fake skill đao 8x");
			return;
		case 66601022:
			Actor.getPlayer().currentSkill.template.id = 80;
			ActionSender.getInstance().showMessage(getPrefix() + "fake skill đao 10x");
			return;
		case 6660103:
			menu = new MenuList();
			menu.addElement(new MenuItem("Quạt 7x", 66601030));
			menu.addElement(new MenuItem("Quạt 8x", 66601031));
			menu.addElement(new MenuItem("Quạt 10x", 66601032));

			Config.menu.show(menu);
			return;
		case 66601030:
			Actor.getPlayer().currentSkill.template.id = 66;
			ActionSender.getInstance().showMessage(getPrefix() + "fake skill quạt 7x");
			return;
		case 66601031:
			Actor.getPlayer().currentSkill.template.id = 77;
			ActionSender.getInstance().showMessage(getPrefix() + "fake skill quạt 8x");
			return;
		case 66601032:
			Actor.getPlayer().currentSkill.template.id = 84;
			ActionSender.getInstance().showMessage(getPrefix() + "fake skill quạt 10x");
			return;
		case 6660104:
			menu = new MenuList();
			menu.addElement(new MenuItem("Kunai 7x", 66601040));
			menu.addElement(new MenuItem("Kunai 8x", 66601041));
			menu.addElement(new MenuItem("Kunai 10x", 66601042));

			Config.menu.show(menu);
			return;
		case 66601040:
			Actor.getPlayer().currentSkill.template.id = 63;
			ActionSender.getInstance().showMessage(getPrefix() + "fake skill kunai 7x");
			return;
		case 66601041:
			Actor.getPlayer().currentSkill.template.id = 75;
			ActionSender.getInstance().showMessage(getPrefix() + "fake skill kunai 8x");
			return;
		case 66601042:
			Actor.getPlayer().currentSkill.template.id = 81;
			ActionSender.getInstance().showMessage(getPrefix() + "fake skill kunai 10x");
			return;
		case 6660105:
			menu = new MenuList();
			menu.addElement(new MenuItem("Cung 7x", 66601050));
			menu.addElement(new MenuItem("Cung 8x", 66601051));
			menu.addElement(new MenuItem("Cung 10x", 66601052));

			Config.menu.show(menu);
			return;
		case 66601050:
			Actor.getPlayer().currentSkill.template.id = 64;
			ActionSender.getInstance().showMessage(getPrefix() + "fake skill cung 7x");
			return;
		case 66601051:
			Actor.getPlayer().currentSkill.template.id = 76;
			ActionSender.getInstance().showMessage(getPrefix() + "fake skill cung 8x");
			return;
		case 66601052:
			Actor.getPlayer().currentSkill.template.id = 82;
			ActionSender.getInstance().showMessage(getPrefix() + "fake skill cung 10x");
			return;
		case 66606:
			if (!MissionState.running) {
				ActionSender.getInstance().showMessage(getPrefix() + "auto nhiệm vụ hàng ngày" + StringTable.get(12));
				new MissionState(true).start();
			} else {
				ActionSender.getInstance().showMessage(getPrefix() + "auto nhiệm vụ hàng ngày" + StringTable.get(13));
				new MissionState(false).start();
			}
			return;
		case 666040:
			ChatService.getInstance().show();
			return;
		case 66607:
			ItemHelper.addToPickupList(Actor.getPlayer().items[ScreenManager.selectedIndex].template.id,
					Actor.getPlayer().items[ScreenManager.selectedIndex].template.type);
			return;
		case 666041:
			GameSession.getInstance().pickupMenu.show();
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
			Config.inputDialog.show("Nhập số lượng:", new MenuItem(Constants.okText, 66609), 1);
			return;
		case 666044:
			if (ConfigMenu.instance == null) {
				ConfigMenu.instance = new ConfigMenu();
			}
			ConfigMenu.instance.show();
			return;
		case 666045:
			DisplayManager.getInstance().show();
			return;
		case 66609:
			String amount = Config.inputDialog.textField.getText();
			Config.closeDialog();
			if (amount.equals("")) {
				Config.showMessage(Constants.invalidNumber);
				return;
			}
			try {
				int count = Integer.parseInt(amount);
				if (count <= 0) {
					Config.showMessage(Constants.invalidNumber);
					return;
				}
				if (count > Actor.getPlayer().items[ScreenManager.selectedIndex].quantity) {
					count = Actor.getPlayer().items[ScreenManager.selectedIndex].quantity;
				}
				for (int i = 0; i < count; i++) {
					ActionSender.getInstance().useItem(ScreenManager.selectedIndex);
				}
			} catch (NumberFormatException e) {
				Config.showMessage(Constants.invalidNumber);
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
			ScreenManager.getInstance().perform(action, param);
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
			return;
			default:
		    ScreenManager.getInstance().perform(action, param);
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

		Config.menu.show(menu);
	}

	public static void travelTo(int target, int targetY, int delay) {
		if (Settings.isBlocked()) {
			if (!Settings.suspended && Settings.isDead()) {
				ActionSender.getInstance().revive();
				Delay.sleep(1000);
			}
			return;
		}
		Config.resetScreen();
		Delay.sleep(delay);

		Actor.getPlayer().posY = targetY;
		int current = Actor.getPlayer().posX;
		int diff = current - target;
		int absDiff = Math.abs(diff);
		int numSteps = absDiff / 24;
		int remainder = absDiff % 24;

		// move in steps of at most 24, sending each position
		if (diff > 0) {
			if (absDiff < 24) {
				Actor.getPlayer().posX -= absDiff;
				ActionSender.getInstance().sendMove();
			} else {
				for (int i = 0; i < numSteps; i++) {
					Actor.getPlayer().posX -= 24;
					ActionSender.getInstance().sendMove();
					Delay.sleep(20);
				}
				Actor.getPlayer().posX -= remainder;
				ActionSender.getInstance().sendMove();
			}
		} else {
			if (absDiff < 24) {
				Actor.getPlayer().posX += absDiff;
				ActionSender.getInstance().sendMove();
			} else {
				for (int i = 0; i < numSteps; i++) {
					Actor.getPlayer().posX += 24;
					ActionSender.getInstance().sendMove();
					Delay.sleep(20);
				}
				Actor.getPlayer().posX += remainder;
				ActionSender.getInstance().sendMove();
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
		if (!GameSession.initialized) {
			ScreenManager.setup();
		}
	}

	public static void drawOverlay(ScaledGraphics g) {
		Renderer.draw(g);
		Settings.getInstance().draw(g);

		if (MissionState.running && MissionState.monsterIndex != -1) {
			g.setColor(16776960);
			g.graphics.setStrokeStyle(0);
			g.graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
			String status;
			if (MissionState.missionCount > 0) {
				status = "Nhiệm vụ " + MissionState.missionCount + " / 20";
			} else {
				status = waptai() + " Auto";
			}
			g.graphics.drawString("[" + status + "]", Config.width / 2, Config.height / 3, Graphics.TOP | Graphics.HCENTER);
			g.graphics.drawString("Tiêu diệt " + MonsterTemplate.templates[MissionState.monsterIndex].name + " " + MissionState.killed + " / " + MissionState.required,
					Config.width / 2, Config.height / 3 + 20, Graphics.TOP | Graphics.HCENTER);
		}
	}

	public static void refreshState() {
		Settings.getInstance().refresh();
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
		Config.closeDialog();
		Config.showMessage("Tự động kết nối lại sau " + delay + " giây...");
		Config.alert.persistent = true;
	}

	public static void stopAutoPlay() {
		if (!Settings.suspended) {
			ActionSender.getInstance().stop();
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
		if (Actor.getPlayer().effects.size() > 0) {
			for (int i = 0; i < Actor.getPlayer().effects.size(); i++) {
				SkillUse sk = (SkillUse) Actor.getPlayer().effects.elementAt(i);
				if (sk.template.skillId == skillId) {
					return true;
				}
			}
		}
		return false;
	}

	public static void activateSkill(int skillId) {
		if (Actor.getPlayer().items == null) {
			return;
		}
		for (int i = 0; i < Actor.getPlayer().items.length; i++) {
			if (Actor.getPlayer().items[i] != null && Actor.getPlayer().items[i].template.id == skillId) {
				ActionSender.getInstance().useItem(i);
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
