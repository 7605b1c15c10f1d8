/*
 * Presents a form for the bot's automation options and persists them. loadSettings copies the
 * static values in FeatureFlags, BotConfig and PlayerState into the form and shows it. Save in
 * commandAction reads the form back, normalizes the three numeric fields, mirrors values into
 * PlayerState and writes sixteen text records to a record store named from BotConfig.storePrefix
 * plus "Other". loadFromStore reads those records back by the same record IDs, so the write order
 * and the read order must stay in step. Both the save and load paths fall back to defaults when
 * the store cannot be used.
 */
package app.settings;

import app.CheatMenu;
import app.ColorPalette;
import app.Notifier;
import app.PlayerState;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

import lib.Display;
import lib.Form;

import unnamed.Actor;
import unnamed.GameOptions;
import unnamed.Static;

public final class SettingsScreen implements CommandListener {
  public static SettingsScreen instance;
  private Form settingsForm = new Form("Cài đặt chung");
  private Command saveCommand = new Command("Lưu", Command.OK, 0);
  private Command cancelCommand = new Command("Hủy", Command.CANCEL, 1);
  /**
   * Index order is the contract with loadSettings and commandAction: 0–2 map to FeatureFlags, 3, 5
   * and 6 to BotConfig.autoFlags[0..2], 4 to autoBuyFood and 7 to bossAlert. The image array holds
   * eight nulls, one per label, because MIDP requires its length to match the label count.
   */
  private ChoiceGroup featureChoices = new ChoiceGroup("Cài đặt", Choice.MULTIPLE, new String[] {
          "Auto tin nhắn riêng", "Tự sát khi hết MP", "Vô hiệu hóa T.B.L", "Dùng chiêu hỗ trợ", "Auto mua thức ăn", "Auto dùng HP", "Auto dùng MP", "Báo boss"
      } , new Image[8]);
  /**
   * At most two characters, so typed values stay within two digits.
   */
  private TextField foodLevelField = new TextField("Mua và dùng thức ăn cấp:", "", 2, TextField.NUMERIC);
  private TextField hpThresholdField = new TextField("Dùng HP khi còn dưới:", "", 2, TextField.NUMERIC);
  private TextField mpThresholdField = new TextField("Dùng MP khi còn dưới:", "", 2, TextField.NUMERIC);
  /**
   * Index i maps directly to BotConfig.trainingFlags[i], so the five labels and the five array
   * slots must stay aligned.
   */
  private ChoiceGroup trainingChoices = new ChoiceGroup("Auto luyện đá", Choice.MULTIPLE, new String[] {
          "Luyện đã 4", "Luyện đã 5", "Luyện đã 6", "Luyện đã 7", "Luyện đã 8"
      } , new Image[5]);

  static {
    Static.regClass(42);
    cinitclone();
  }

  /**
   * Builds the form in display order and registers this object as the listener for both commands;
   * the widgets stay empty until loadSettings fills them.
   */
  public SettingsScreen() {
    settingsForm.append(featureChoices);
    settingsForm.append(foodLevelField);
    settingsForm.append(hpThresholdField);
    settingsForm.append(mpThresholdField);
    settingsForm.append(trainingChoices);
    settingsForm.addCommand(saveCommand);
    settingsForm.addCommand(cancelCommand);
    settingsForm.setCommandListener(this);
  }

  /**
   * Fills every widget from the shared static configuration and then makes the form current, so
   * the user always sees the values currently in force.
   */
  public final void loadSettings() {
    // A food level of 0 is what resetDefaults writes, so it is treated as an unset configuration
    // and BotConfig.reset() is applied before the values are shown.
    if(BotConfig.thresholds[0] == 0) {
      BotConfig.reset();
    }

    featureChoices.setSelectedIndex(0, FeatureFlags.autoPrivateMsg);
    featureChoices.setSelectedIndex(1, FeatureFlags.suicideOnNoMp);
    featureChoices.setSelectedIndex(2, FeatureFlags.disableTbl);
    featureChoices.setSelectedIndex(3, BotConfig.autoFlags[0]);
    featureChoices.setSelectedIndex(4, BotConfig.autoBuyFood);
    featureChoices.setSelectedIndex(5, BotConfig.autoFlags[1]);
    featureChoices.setSelectedIndex(6, BotConfig.autoFlags[2]);
    featureChoices.setSelectedIndex(7, BotConfig.bossAlert);
    foodLevelField.setString(Integer.toString(BotConfig.thresholds[0]));
    hpThresholdField.setString(Integer.toString(BotConfig.thresholds[1]));
    mpThresholdField.setString(Integer.toString(BotConfig.thresholds[2]));
    trainingChoices.setSelectedIndex(0, BotConfig.trainingFlags[0]);
    trainingChoices.setSelectedIndex(1, BotConfig.trainingFlags[1]);
    trainingChoices.setSelectedIndex(2, BotConfig.trainingFlags[2]);
    trainingChoices.setSelectedIndex(3, BotConfig.trainingFlags[3]);
    trainingChoices.setSelectedIndex(4, BotConfig.trainingFlags[4]);
    show(settingsForm);
  }

  /**
   * Switches the MIDlet's display to the given screen; used both for the form and to return to the
   * game canvas.
   */
  private static void show(Displayable displayable) {
    Display.getDisplay(GameOptions.midlet).setCurrent(displayable);
  }

  /**
   * Save copies the form into the statics, normalizes the numbers, persists everything and returns
   * to the canvas. Any other command, here Cancel, only returns to the canvas and leaves every
   * value unchanged, so edits in the form are dropped.
   */
  public final void commandAction(Command command, Displayable displayable) {
    RecordStore rs = null;

    if(command == saveCommand) {
      FeatureFlags.autoPrivateMsg = featureChoices.isSelected(0);
      FeatureFlags.suicideOnNoMp = featureChoices.isSelected(1);
      FeatureFlags.disableTbl = featureChoices.isSelected(2);
      // The chained assignment keeps PlayerState and BotConfig holding the same value, as the HP
      // and MP lines below also do.
      PlayerState.autoSupportSkill = BotConfig.autoFlags[0] = featureChoices.isSelected(3);
      BotConfig.autoBuyFood = featureChoices.isSelected(4);
      PlayerState.autoHp = BotConfig.autoFlags[1] = featureChoices.isSelected(5);
      PlayerState.autoMp = BotConfig.autoFlags[2] = featureChoices.isSelected(6);
      BotConfig.bossAlert = featureChoices.isSelected(7);

      // Trimmed so that a field holding only spaces counts as empty; an empty field skips its
      // block below and keeps the previous value.
      String foodStr = foodLevelField.getString().trim();
      String hpStr = hpThresholdField.getString().trim();
      String mpStr = mpThresholdField.getString().trim();

      BotConfig.trainingFlags[0] = trainingChoices.isSelected(0);
      BotConfig.trainingFlags[1] = trainingChoices.isSelected(1);
      BotConfig.trainingFlags[2] = trainingChoices.isSelected(2);
      BotConfig.trainingFlags[3] = trainingChoices.isSelected(3);
      BotConfig.trainingFlags[4] = trainingChoices.isSelected(4);

      // The typed food level is snapped down to a multiple of ten, but only if the player's level
      // reaches that tier. Example: 37 with player level 35 becomes 30; 37 with player level 25
      // falls back to BotConfig.reset(). Any value under 10, including a negative one, becomes 1
      // without a level check, and 70 or more becomes 70 when the player is at least level 70.
      if(!foodStr.equals("")) {
        try {
          BotConfig.thresholds[0] = Integer.parseInt(foodStr);
          if(BotConfig.thresholds[0] < 10) {
            BotConfig.thresholds[0] = 1;
            PlayerState.foodLevel = 1;
          }
          else if(BotConfig.thresholds[0] >= 10 && BotConfig.thresholds[0] < 20) {
            if(Actor.getPlayer().level >= 10) {
              BotConfig.thresholds[0] = 10;
              PlayerState.foodLevel = 10;
            }
            else {
              BotConfig.reset();
            }
          }
          else if(BotConfig.thresholds[0] >= 20 && BotConfig.thresholds[0] < 30) {
            if(Actor.getPlayer().level >= 20) {
              BotConfig.thresholds[0] = 20;
              PlayerState.foodLevel = 20;
            }
            else {
              BotConfig.reset();
            }
          }
          else if(BotConfig.thresholds[0] >= 30 && BotConfig.thresholds[0] < 40) {
            if(Actor.getPlayer().level >= 30) {
              BotConfig.thresholds[0] = 30;
              PlayerState.foodLevel = 30;
            }
            else {
              BotConfig.reset();
            }
          }
          else if(BotConfig.thresholds[0] >= 40 && BotConfig.thresholds[0] < 50) {
            if(Actor.getPlayer().level >= 40) {
              BotConfig.thresholds[0] = 40;
              PlayerState.foodLevel = 40;
            }
            else {
              BotConfig.reset();
            }
          }
          else if(BotConfig.thresholds[0] >= 50 && BotConfig.thresholds[0] < 60) {
            if(Actor.getPlayer().level >= 50) {
              BotConfig.thresholds[0] = 50;
              PlayerState.foodLevel = 50;
            }
            else {
              BotConfig.reset();
            }
          }
          else if(BotConfig.thresholds[0] >= 60 && BotConfig.thresholds[0] < 70) {
            if(Actor.getPlayer().level >= 60) {
              BotConfig.thresholds[0] = 60;
              PlayerState.foodLevel = 60;
            }
            else {
              BotConfig.reset();
            }
          }
          else {
            if(Actor.getPlayer().level >= 70) {
              BotConfig.thresholds[0] = 70;
              PlayerState.foodLevel = 70;
            }
            else {
              BotConfig.reset();
            }
          }
        } catch(NumberFormatException ex) {
          // Text that cannot be parsed as an integer is handled the same way as a level the player
          // has not reached.
          BotConfig.reset();
        }
      }
      // HP and MP thresholds are clamped to 10–90, so 5 becomes 10 and 95 becomes 90; unparsable
      // text falls back to 20. The two-character field limit keeps typed values at or below 99.
      if(!hpStr.equals("")) {
        try {
          BotConfig.thresholds[1] = Integer.parseInt(hpStr);
          if(BotConfig.thresholds[1] < 10) {
            BotConfig.thresholds[1] = 10;
          }
          if(BotConfig.thresholds[1] > 90) {
            BotConfig.thresholds[1] = 90;
          }
          PlayerState.hpThreshold = BotConfig.thresholds[1];
        } catch(NumberFormatException ex) {
          BotConfig.thresholds[1] = 20;
          PlayerState.hpThreshold = 20;
        }
      }
      if(!mpStr.equals("")) {
        try {
          BotConfig.thresholds[2] = Integer.parseInt(mpStr);
          if(BotConfig.thresholds[2] < 10) {
            BotConfig.thresholds[2] = 10;
          }
          if(BotConfig.thresholds[2] > 90) {
            BotConfig.thresholds[2] = 90;
          }
          PlayerState.mpThreshold = BotConfig.thresholds[2];
        } catch(NumberFormatException ex) {
          BotConfig.thresholds[2] = 20;
          PlayerState.mpThreshold = 20;
        }
      }

      try {
        rs = lib.RecordStore.cpenRecordStore(new StringBuffer().append(BotConfig.storePrefix).append("Other").toString(), true);

        // Sixteen one-byte placeholders are added when the store has fewer records, so that
        // setRecord on IDs 1–16 finds existing records; this relies on the store numbering new
        // records from 1.
        if(rs.getNumRecords() < 16) {
          for(int i = 0; i < 16; ++i) {
            rs.addRecord(new byte[1], 0, 1);
          }
        }
        // Each value is stored as its String.valueOf text, "true"/"false" or decimal digits, which
        // loadFromStore compares with "true" or parses with Integer.parseInt.
        byte[] data1 = String.valueOf(FeatureFlags.autoPrivateMsg).getBytes();
        byte[] data2 = String.valueOf(FeatureFlags.suicideOnNoMp).getBytes();
        byte[] data3 = String.valueOf(FeatureFlags.disableTbl).getBytes();
        byte[] data4 = String.valueOf(BotConfig.autoFlags[0]).getBytes();
        byte[] data5 = String.valueOf(BotConfig.autoBuyFood).getBytes();
        byte[] data6 = String.valueOf(BotConfig.autoFlags[1]).getBytes();
        byte[] data7 = String.valueOf(BotConfig.autoFlags[2]).getBytes();
        byte[] data8 = String.valueOf(BotConfig.thresholds[0]).getBytes();
        byte[] data9 = String.valueOf(BotConfig.thresholds[1]).getBytes();
        byte[] data10 = String.valueOf(BotConfig.thresholds[2]).getBytes();
        byte[] data11 = String.valueOf(BotConfig.trainingFlags[0]).getBytes();
        byte[] data12 = String.valueOf(BotConfig.trainingFlags[1]).getBytes();
        byte[] data13 = String.valueOf(BotConfig.trainingFlags[2]).getBytes();
        byte[] data14 = String.valueOf(BotConfig.trainingFlags[3]).getBytes();
        byte[] data15 = String.valueOf(BotConfig.trainingFlags[4]).getBytes();
        byte[] data16 = String.valueOf(BotConfig.bossAlert).getBytes();

        // Record order differs from the form: 8–10 hold the thresholds, 11–15 the training flags
        // and 16 the boss alert, even though the boss alert is choice index 7.
        rs.setRecord(1, data1, 0, data1.length);
        rs.setRecord(2, data2, 0, data2.length);
        rs.setRecord(3, data3, 0, data3.length);
        rs.setRecord(4, data4, 0, data4.length);
        rs.setRecord(5, data5, 0, data5.length);
        rs.setRecord(6, data6, 0, data6.length);
        rs.setRecord(7, data7, 0, data7.length);
        rs.setRecord(8, data8, 0, data8.length);
        rs.setRecord(9, data9, 0, data9.length);
        rs.setRecord(10, data10, 0, data10.length);
        rs.setRecord(11, data11, 0, data11.length);
        rs.setRecord(12, data12, 0, data12.length);
        rs.setRecord(13, data13, 0, data13.length);
        rs.setRecord(14, data14, 0, data14.length);
        rs.setRecord(15, data15, 0, data15.length);
        rs.setRecord(16, data16, 0, data16.length);
        rs.closeRecordStore();
      } catch(RecordStoreException ex) {
        show(GameOptions.canvas);
        Notifier.show("Lỗi. Không thể lưu dữ liệu!", 150, ColorPalette.notice);
        if(rs != null) {
          try {
            rs.closeRecordStore();
          } catch(RecordStoreException e) {
          }
          RecordStoreUtil.deleteStore(new StringBuffer().append(BotConfig.storePrefix).append("Other").toString());
        }
        return;
      }
      show(GameOptions.canvas);
      Notifier.show("Lưu cài đặt thành công", 150, ColorPalette.notice);
      // After a successful save control goes back to the cheat menu's main screen.
      CheatMenu.getInstance();
      CheatMenu.showMainMenu();
    }
    else {
      show(GameOptions.canvas);
    }
  }

  /**
   * Writes every default to both BotConfig and its PlayerState mirror so the two agree; food level
   * 0 marks the configuration as unset for loadSettings.
   */
  private static void resetDefaults() {
    FeatureFlags.autoPrivateMsg = true;
    FeatureFlags.suicideOnNoMp = false;
    FeatureFlags.disableTbl = false;
    BotConfig.autoFlags[0] = false;
    PlayerState.autoSupportSkill = false;
    BotConfig.autoBuyFood = true;
    BotConfig.autoFlags[1] = false;
    PlayerState.autoHp = false;
    BotConfig.autoFlags[2] = false;
    PlayerState.autoMp = false;
    BotConfig.bossAlert = true;
    BotConfig.thresholds[0] = 0;
    PlayerState.foodLevel = 0;
    BotConfig.thresholds[1] = 20;
    PlayerState.hpThreshold = 20;
    BotConfig.thresholds[2] = 20;
    PlayerState.mpThreshold = 20;
    BotConfig.trainingFlags[0] = false;
    BotConfig.trainingFlags[1] = false;
    BotConfig.trainingFlags[2] = false;
    BotConfig.trainingFlags[3] = false;
    BotConfig.trainingFlags[4] = false;
  }


  /**
   * Restores saved settings into the statics. PlayerState.loaded is set first so it is true on
   * every exit path. Without a store prefix there is no store name, so the defaults are applied
   * instead.
   */
  public static void loadFromStore() {
    PlayerState.loaded = true;

    if(BotConfig.storePrefix == null) {
      resetDefaults();
      return;
    }
    RecordStore rs = null;
    try {
      rs = lib.RecordStore.cpenRecordStore(new StringBuffer().append(BotConfig.storePrefix).append("Other").toString(), false);

      // A store with fewer than 16 records is closed and left alone, and the current static values
      // are kept rather than reset.
      if(rs == null || rs.getNumRecords() < 16) {
        if(rs != null) {
          rs.closeRecordStore();
        }
        return;
      }
      String data1 = new String(rs.getRecord(1));
      String data2 = new String(rs.getRecord(2));
      String data3 = new String(rs.getRecord(3));
      String data4 = new String(rs.getRecord(4));
      String data5 = new String(rs.getRecord(5));
      String data6 = new String(rs.getRecord(6));
      String data7 = new String(rs.getRecord(7));
      String data8 = new String(rs.getRecord(8));
      String data9 = new String(rs.getRecord(9));
      String data10 = new String(rs.getRecord(10));
      String data11 = new String(rs.getRecord(11));
      String data12 = new String(rs.getRecord(12));
      String data13 = new String(rs.getRecord(13));
      String data14 = new String(rs.getRecord(14));
      String data15 = new String(rs.getRecord(15));
      String data16 = new String(rs.getRecord(16));

      // Any text other than exactly "true", including the one-byte placeholders, reads as false.
      FeatureFlags.autoPrivateMsg = data1.equals("true");
      FeatureFlags.suicideOnNoMp = data2.equals("true");
      FeatureFlags.disableTbl = data3.equals("true");
      PlayerState.autoSupportSkill = BotConfig.autoFlags[0] = data4.equals("true");
      BotConfig.autoBuyFood = data5.equals("true");
      PlayerState.autoHp = BotConfig.autoFlags[1] = data6.equals("true");
      PlayerState.autoMp = BotConfig.autoFlags[2] = data7.equals("true");
      BotConfig.bossAlert = data16.equals("true");
      // An unparsable food level is ignored and the previous value stays, unlike HP and MP which
      // fall back to 20. Values read here are used as stored and are not clamped again.
      try {
        PlayerState.foodLevel = BotConfig.thresholds[0] = Integer.parseInt(data8);
      } catch(NumberFormatException ex) {
      }
      try {
        PlayerState.hpThreshold = BotConfig.thresholds[1] = Integer.parseInt(data9);
      } catch(NumberFormatException ex) {
        BotConfig.thresholds[1] = 20;
        PlayerState.hpThreshold = 20;
      }
      try {
        PlayerState.mpThreshold = BotConfig.thresholds[2] = Integer.parseInt(data10);
      } catch(NumberFormatException ex) {
        BotConfig.thresholds[2] = 20;
        PlayerState.mpThreshold = 20;
      }
      BotConfig.trainingFlags[0] = data11.equals("true");
      BotConfig.trainingFlags[1] = data12.equals("true");
      BotConfig.trainingFlags[2] = data13.equals("true");
      BotConfig.trainingFlags[3] = data14.equals("true");
      BotConfig.trainingFlags[4] = data15.equals("true");
      rs.closeRecordStore();
    } catch(RecordStoreException ex) {
      if(rs != null) {
        try {
          rs.closeRecordStore();
        } catch(RecordStoreException e) {
        }
        RecordStoreUtil.deleteStore(new StringBuffer().append(BotConfig.storePrefix).append("Other").toString());
      }
      resetDefaults();
    }
  }

  public static void cinitclone() {
  }

  /**
   * Drops the shared instance reference held in the static field.
   */
  public static void clears() {
    instance = null;
  }
}
