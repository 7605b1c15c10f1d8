package game;

import app.ColorPalette;
import app.Notifier;
import app.PlayerState;
import app.settings.BotConfig;
import app.settings.FeatureFlags;
import app.settings.RecordStoreUtil;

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

   // Biến class
    public static SettingsScreen instance;

    // Biến instance
    private lib.Form form;
    private Command saveCommand;
    private Command cancelCommand;

    private ChoiceGroup optionGroup; // Nhóm checkbox chính
    private TextField foodThreshold; // Ngưỡng ăn
    private TextField hpThreshold;   // Ngưỡng HP
    private TextField mpThreshold;   // Ngưỡng MP
    private ChoiceGroup trainGroup;  // Nhóm checkbox luyện đá

    // === PHƯƠNG THỨC ===

    static {
        Static.regClass(42);
        cinitclone();
    }

    public SettingsScreen() {
        form = new Form("Cài đặt chung"); 

        saveCommand = new Command("Lưu", Command.OK, 0);
        cancelCommand = new Command("Hủy", Command.CANCEL, 1);

        // Choice indices 0–7 must stay in this order. fillAndShow and commandAction address them
        // by position.
        optionGroup = new ChoiceGroup("Cài đặt", ChoiceGroup.MULTIPLE,
                new String[]{
                    "Auto tin nhắn riêng", // 0
                    "Tự sát khi hết MP",     // 1
                    "Vô hiệu hóa T.B.L",     // 2
                    "Dùng chiêu hỗ trợ",       // 3
                    "Auto mua thức ăn",      // 4
                    "Auto dùng HP",          // 5
                    "Auto dùng MP",          // 6
                    "Báo boss"               // 7
                }, new Image[8]);
        form.append(optionGroup);

        // A maximum size of 2 limits input to two characters, such as 0–99 or a single negative
        // digit. Negative values fall into the below-10 branch and become 1.
        foodThreshold = new TextField("Mua và dùng thức ăn cấp:", "", 2, TextField.NUMERIC);
        form.append(foodThreshold);

        // The same two-character limit applies, and the save handler clamps the result to 10–90.
        hpThreshold = new TextField("Dùng HP khi còn dưới:", "", 2, TextField.NUMERIC);
        form.append(hpThreshold);

        mpThreshold = new TextField("Dùng MP khi còn dưới:", "", 2, TextField.NUMERIC);
        form.append(mpThreshold);

        // Entries 0–4 map to trainFlags[0..4] and to records 11–15.
        trainGroup = new ChoiceGroup("Auto luyện đá", ChoiceGroup.MULTIPLE,
                new String[]{
                    "Luyện đã 4", "Luyện đã 5", "Luyện đã 6", "Luyện đã 7", "Luyện đã 8"
                }, new Image[5]); 
        form.append(trainGroup);

        // --- Thêm Command và Listener ---
        form.addCommand(saveCommand);
        form.addCommand(cancelCommand);
        form.setCommandListener(this);
    }

    /**
     * Điền dữ liệu từ các biến static vào các component UI và hiển thị màn hình.
     */
    public final void fillAndShow() {
        // A food threshold of 0 is the sign that settings have not been loaded, so
        // BotConfig.reset is called first. resetDefaults also sets it to 0, so after
        // defaults this reload runs every time the form is shown.
        if (BotConfig.thresholds[0] == 0) {
            BotConfig.reset();
        }

        // Điền trạng thái checkboxes (Nhóm chính)
        optionGroup.setSelectedIndex(0, FeatureFlags.autoPrivateMsg);     // Auto whisper
        optionGroup.setSelectedIndex(1, FeatureFlags.suicideOnNoMp);     // Auto suicide
        optionGroup.setSelectedIndex(2, FeatureFlags.disableTbl);     // Disable TBL
        optionGroup.setSelectedIndex(3, BotConfig.autoFlags[0]); // Use skills
        optionGroup.setSelectedIndex(4, BotConfig.autoBuyFood); // Auto eat
        optionGroup.setSelectedIndex(5, BotConfig.autoFlags[1]); // Auto HP
        optionGroup.setSelectedIndex(6, BotConfig.autoFlags[2]); // Auto MP
        optionGroup.setSelectedIndex(7, BotConfig.bossAlert);     // Alert Boss

        // Điền ngưỡng vào TextFields
        foodThreshold.setString(Integer.toString(BotConfig.thresholds[0]));
        hpThreshold.setString(Integer.toString(BotConfig.thresholds[1]));
        mpThreshold.setString(Integer.toString(BotConfig.thresholds[2]));

        // Điền trạng thái checkboxes (Nhóm luyện đá)
        trainGroup.setSelectedIndex(0, BotConfig.trainingFlags[0]);
        trainGroup.setSelectedIndex(1, BotConfig.trainingFlags[1]);
        trainGroup.setSelectedIndex(2, BotConfig.trainingFlags[2]);
        trainGroup.setSelectedIndex(3, BotConfig.trainingFlags[3]);
        trainGroup.setSelectedIndex(4, BotConfig.trainingFlags[4]);

        // Hiển thị form
        showScreen(form);
    }

    // --- Hàm tiện ích hiển thị màn hình ---
    private static void showScreen(javax.microedition.lcdui.Displayable newScreen) {
        Display.getDisplay(GameOptions.midlet).setCurrent(newScreen);
    }

    /**
     * Xử lý các hành động người dùng (Lưu hoặc Hủy).
     */
    
    public final void commandAction(Command c, Displayable d) {
        if (c == saveCommand) {
            // --- Logic Lưu ---
            // Lấy giá trị checkboxes (Nhóm chính)
            FeatureFlags.autoPrivateMsg = optionGroup.isSelected(0); // Auto whisper
            FeatureFlags.suicideOnNoMp = optionGroup.isSelected(1); // Auto suicide
            FeatureFlags.disableTbl = optionGroup.isSelected(2); // Disable TBL
            BotConfig.autoFlags[0] = optionGroup.isSelected(3); // Use skills
            // Each of these PlayerState mirrors is kept in step in three places: here,
            // resetDefaults and loadSettings.
            PlayerState.autoSupportSkill = BotConfig.autoFlags[0]; // Cập nhật biến game
            BotConfig.autoBuyFood = optionGroup.isSelected(4); // Auto eat
            BotConfig.autoFlags[1] = optionGroup.isSelected(5); // Auto HP
            PlayerState.autoHp = BotConfig.autoFlags[1]; // Cập nhật biến game
            BotConfig.autoFlags[2] = optionGroup.isSelected(6); // Auto MP
            PlayerState.autoMp = BotConfig.autoFlags[2]; // Cập nhật biến game
            BotConfig.bossAlert = optionGroup.isSelected(7); // Alert Boss

            // Lấy giá trị từ TextFields
            String foodStr = foodThreshold.getString().trim();
            String hpStr = hpThreshold.getString().trim();
            String mpStr = mpThreshold.getString().trim();

            // Lấy trạng thái checkboxes (Nhóm luyện đá)
            BotConfig.trainingFlags[0] = trainGroup.isSelected(0);
            BotConfig.trainingFlags[1] = trainGroup.isSelected(1);
            BotConfig.trainingFlags[2] = trainGroup.isSelected(2);
            BotConfig.trainingFlags[3] = trainGroup.isSelected(3);
            BotConfig.trainingFlags[4] = trainGroup.isSelected(4);

            // Cập nhật và xác thực ngưỡng thức ăn
            if (!foodStr.equals("")) {
                try {
                    BotConfig.thresholds[0] = Integer.parseInt(foodStr);
                    // thresholds[0] already holds the raw parsed value here. Each branch replaces
                    // it with the band floor only when the character level reaches that band. For
                    // example, 37 at level 34 becomes 30, but 37 at level 25 falls back to
                    // BotConfig.reset and foodLevel is left unchanged.
                    int foodVal = BotConfig.thresholds[0];
                    // Làm tròn xuống cấp thức ăn theo bậc 10, chỉ khi level nhân vật đủ
                    if (foodVal < 10) { BotConfig.thresholds[0] = 1; PlayerState.foodLevel = 1; }
                    else if (foodVal >= 10 && foodVal < 20) {
                        if (Actor.getPlayer().level >= 10) { BotConfig.thresholds[0] = 10; PlayerState.foodLevel = 10; }
                        else { BotConfig.reset(); }
                    } else if (foodVal >= 20 && foodVal < 30) {
                        if (Actor.getPlayer().level >= 20) { BotConfig.thresholds[0] = 20; PlayerState.foodLevel = 20; }
                        else { BotConfig.reset(); }
                    } else if (foodVal >= 30 && foodVal < 40) {
                        if (Actor.getPlayer().level >= 30) { BotConfig.thresholds[0] = 30; PlayerState.foodLevel = 30; }
                        else { BotConfig.reset(); }
                    } else if (foodVal >= 40 && foodVal < 50) {
                        if (Actor.getPlayer().level >= 40) { BotConfig.thresholds[0] = 40; PlayerState.foodLevel = 40; }
                        else { BotConfig.reset(); }
                    } else if (foodVal >= 50 && foodVal < 60) {
                        if (Actor.getPlayer().level >= 50) { BotConfig.thresholds[0] = 50; PlayerState.foodLevel = 50; }
                        else { BotConfig.reset(); }
                    } else if (foodVal >= 60 && foodVal < 70) {
                        if (Actor.getPlayer().level >= 60) { BotConfig.thresholds[0] = 60; PlayerState.foodLevel = 60; }
                        else { BotConfig.reset(); }
                    } else { // foodVal >= 70
                        if (Actor.getPlayer().level >= 70) { BotConfig.thresholds[0] = 70; PlayerState.foodLevel = 70; }
                        else { BotConfig.reset(); }
                    }
                } catch (NumberFormatException ex) {
                    BotConfig.reset(); // Tải lại nếu lỗi
                }
            }

            // Cập nhật và xác thực ngưỡng HP
            if (!hpStr.equals("")) {
                try {
                    BotConfig.thresholds[1] = Integer.parseInt(hpStr);
                    // HP is clamped to 10–90, so 5 becomes 10 and 95 becomes 90. Text that does
                    // not parse resets it to 20, while a bad food value reloads settings instead.
                    if (BotConfig.thresholds[1] < 10) BotConfig.thresholds[1] = 10;
                    if (BotConfig.thresholds[1] > 90) BotConfig.thresholds[1] = 90;
                    PlayerState.hpThreshold = BotConfig.thresholds[1];
                } catch (NumberFormatException ex) {
                    BotConfig.thresholds[1] = 20; // Đặt lại mặc định nếu lỗi
                    PlayerState.hpThreshold = 20;
                }
            }

            // Cập nhật và xác thực ngưỡng MP (tương tự HP)
            if (!mpStr.equals("")) {
                try {
                    BotConfig.thresholds[2] = Integer.parseInt(mpStr);
                    if (BotConfig.thresholds[2] < 10) BotConfig.thresholds[2] = 10;
                    if (BotConfig.thresholds[2] > 90) BotConfig.thresholds[2] = 90;
                    PlayerState.mpThreshold = BotConfig.thresholds[2];
                } catch (NumberFormatException ex) {
                    BotConfig.thresholds[2] = 20;
                    PlayerState.mpThreshold = 20;
                }
            }

            // Lưu các cài đặt chung vào Record Store (RMS)
            RecordStore rs = null;
            try {
                // Mở hoặc tạo record store "Other"
                rs = lib.RecordStore.bpenRecordStore(BotConfig.storePrefix + "Other", true);
                // Nếu store có ít hơn 16 bản ghi, thêm 16 bản ghi 1 byte
                if (rs.getNumRecords() < 16) {
                    for (int i = 0; i < 16; i++) {
                        rs.addRecord(new byte[1], 0, 1); // Thêm bản ghi 1 byte rỗng
                    }
                }
                // Chuẩn bị dữ liệu để lưu
                byte[] d_privateMsg = String.valueOf(FeatureFlags.autoPrivateMsg).getBytes();
                byte[] d_suicide = String.valueOf(FeatureFlags.suicideOnNoMp).getBytes();
                byte[] d_disableTbl = String.valueOf(FeatureFlags.disableTbl).getBytes();
                byte[] d_useFlags0 = String.valueOf(BotConfig.autoFlags[0]).getBytes(); // Skills
                byte[] d_autoBuyFood = String.valueOf(BotConfig.autoBuyFood).getBytes();
                byte[] d_useFlags1 = String.valueOf(BotConfig.autoFlags[1]).getBytes(); // HP
                byte[] d_useFlags2 = String.valueOf(BotConfig.autoFlags[2]).getBytes(); // MP
                byte[] d_food = String.valueOf(BotConfig.thresholds[0]).getBytes();     // Food thresh
                byte[] d_hp = String.valueOf(BotConfig.thresholds[1]).getBytes();       // HP thresh
                byte[] d_mp = String.valueOf(BotConfig.thresholds[2]).getBytes();       // MP thresh
                byte[] d_train_0 = String.valueOf(BotConfig.trainingFlags[0]).getBytes(); // Grind 4
                byte[] d_train_1 = String.valueOf(BotConfig.trainingFlags[1]).getBytes(); // Grind 5
                byte[] d_train_2 = String.valueOf(BotConfig.trainingFlags[2]).getBytes(); // Grind 6
                byte[] d_train_3 = String.valueOf(BotConfig.trainingFlags[3]).getBytes(); // Grind 7
                byte[] d_train_4 = String.valueOf(BotConfig.trainingFlags[4]).getBytes(); // Grind 8
                byte[] d_bossAlert = String.valueOf(BotConfig.bossAlert).getBytes();       // Alert Boss

                // Ghi dữ liệu vào các bản ghi tương ứng (index bắt đầu từ 1)
                rs.setRecord(1, d_privateMsg, 0, d_privateMsg.length);
                rs.setRecord(2, d_suicide, 0, d_suicide.length);
                rs.setRecord(3, d_disableTbl, 0, d_disableTbl.length);
                rs.setRecord(4, d_useFlags0, 0, d_useFlags0.length);
                rs.setRecord(5, d_autoBuyFood, 0, d_autoBuyFood.length);
                rs.setRecord(6, d_useFlags1, 0, d_useFlags1.length);
                rs.setRecord(7, d_useFlags2, 0, d_useFlags2.length);
                rs.setRecord(8, d_food, 0, d_food.length);
                rs.setRecord(9, d_hp, 0, d_hp.length);
                rs.setRecord(10, d_mp, 0, d_mp.length);
                rs.setRecord(11, d_train_0, 0, d_train_0.length);
                rs.setRecord(12, d_train_1, 0, d_train_1.length);
                rs.setRecord(13, d_train_2, 0, d_train_2.length);
                rs.setRecord(14, d_train_3, 0, d_train_3.length);
                rs.setRecord(15, d_train_4, 0, d_train_4.length);
                rs.setRecord(16, d_bossAlert, 0, d_bossAlert.length); // Ghi trạng thái Alert Boss

                rs.closeRecordStore(); // Đóng store
            } catch (RecordStoreException ex) {
                // Xử lý lỗi lưu store
                showScreen(GameOptions.canvas); // Về màn hình chính
                Notifier.show("Lỗi. Không thể lưu dữ liệu!", 150, ColorPalette.notice);
                 // On failure the store is closed and deleted by name. The next save
                 // recreates it with 16 padding records.
                 if (rs != null) {
                     try {
                         rs.closeRecordStore();
                     } catch (RecordStoreException e) {
                     }
                     RecordStoreUtil.deleteStore(BotConfig.storePrefix + "Other");
                 }

                return; // Thoát khỏi commandAction
            }

            // Lưu thành công
            showScreen(GameOptions.canvas); // Về màn hình chính
            String msg = "Lưu cài đặt thành công";
            Notifier.show(msg, 150, ColorPalette.notice);
            // Settings are applied to the menu only after a successful write.
            CheatMenu.getInstance();
            CheatMenu.openMainMenu();

        } else { // === Lệnh Hủy ===
            showScreen(GameOptions.canvas); // Về màn hình chính
        }
    }

    /**
     * Đặt lại các biến cài đặt về giá trị mặc định.
     */
    private static void resetDefaults() {
        FeatureFlags.autoPrivateMsg = true;
        FeatureFlags.suicideOnNoMp = false;
        FeatureFlags.disableTbl = false;
        BotConfig.autoFlags[0] = false; PlayerState.autoSupportSkill = false;
        BotConfig.autoBuyFood = true;
        BotConfig.autoFlags[1] = false; PlayerState.autoHp = false;
        BotConfig.autoFlags[2] = false; PlayerState.autoMp = false;
        BotConfig.bossAlert = true;
        // A food threshold of 0 makes fillAndShow call BotConfig.reset.
        BotConfig.thresholds[0] = 0; PlayerState.foodLevel = 0; // Ngưỡng thức ăn mặc định 0
        BotConfig.thresholds[1] = 20; PlayerState.hpThreshold = 20; // Ngưỡng HP mặc định 20%
        BotConfig.thresholds[2] = 20; PlayerState.mpThreshold = 20; // Ngưỡng MP mặc định 20%
        BotConfig.trainingFlags[0] = false;
        BotConfig.trainingFlags[1] = false;
        BotConfig.trainingFlags[2] = false;
        BotConfig.trainingFlags[3] = false;
        BotConfig.trainingFlags[4] = false;
    }

    /**
     * Tải cài đặt từ Record Store (RMS).
     */
    public static void loadSettings() {
        // The flag is set before anything is read, so it is true even when defaults are used or
        // the store is short.
        PlayerState.loaded = true; // Đánh dấu đã tải
        if (BotConfig.storePrefix == null) {
            // Nếu không có đường dẫn dữ liệu, dùng giá trị mặc định
            resetDefaults();
            return;
        }

        RecordStore rs = null;
        try {
            // Mở store "Other" (không tạo mới nếu không tồn tại)
            rs = lib.RecordStore.bpenRecordStore(BotConfig.storePrefix + "Other", false);
            if (rs != null) {
                // Kiểm tra xem có đủ bản ghi không
                if (rs.getNumRecords() >= 16) {
                    // Đọc dữ liệu từ các bản ghi (index từ 1 đến 16)
                    // (Chuyển đổi byte[] sang String rồi sang boolean/int)
                    String s_privateMsg = new String(rs.getRecord(1));
                    String s_suicide = new String(rs.getRecord(2));
                    String s_disableTbl = new String(rs.getRecord(3));
                    String s_useFlags_0 = new String(rs.getRecord(4)); // Skills flag
                    String s_autoBuyFood = new String(rs.getRecord(5));
                    String s_useFlags_1 = new String(rs.getRecord(6)); // Auto HP flag
                    String s_useFlags_2 = new String(rs.getRecord(7)); // Auto MP flag
                    String s_food = new String(rs.getRecord(8));         // Food threshold
                    String s_hp = new String(rs.getRecord(9));          // HP threshold
                    String s_mp = new String(rs.getRecord(10));         // MP threshold
                    String s_train_0 = new String(rs.getRecord(11));     // Grind 4 flag
                    String s_train_1 = new String(rs.getRecord(12));     // Grind 5 flag
                    String s_train_2 = new String(rs.getRecord(13));     // Grind 6 flag
                    String s_train_3 = new String(rs.getRecord(14));     // Grind 7 flag
                    String s_train_4 = new String(rs.getRecord(15));     // Grind 8 flag
                    String s_bossAlert = new String(rs.getRecord(16));    // Alert Boss flag

                    // Gán giá trị cho các biến static
                    FeatureFlags.autoPrivateMsg = s_privateMsg.equals("true");
                    FeatureFlags.suicideOnNoMp = s_suicide.equals("true");
                    FeatureFlags.disableTbl = s_disableTbl.equals("true");
                    BotConfig.autoFlags[0] = s_useFlags_0.equals("true");
                    PlayerState.autoSupportSkill = BotConfig.autoFlags[0]; // Cập nhật biến khác
                    BotConfig.autoBuyFood = s_autoBuyFood.equals("true");
                    BotConfig.autoFlags[1] = s_useFlags_1.equals("true");
                    PlayerState.autoHp = BotConfig.autoFlags[1]; // Cập nhật biến khác
                    BotConfig.autoFlags[2] = s_useFlags_2.equals("true");
                    PlayerState.autoMp = BotConfig.autoFlags[2]; // Cập nhật biến khác
                    BotConfig.bossAlert = s_bossAlert.equals("true");

                    // Đọc và gán ngưỡng (với try-catch để tránh lỗi nếu dữ liệu không phải số)
                    try {
                        // A food value that does not parse keeps the current setting. HP and MP
                        // fall back to 20 instead.
                        BotConfig.thresholds[0] = Integer.parseInt(s_food);
                        PlayerState.foodLevel = BotConfig.thresholds[0];
                    } catch (NumberFormatException e) { /* Giữ giá trị hiện tại nếu lỗi */ }
                    try {
                        // Stored thresholds are used as read, without the 10–90 clamp applied when
                        // saving.
                        BotConfig.thresholds[1] = Integer.parseInt(s_hp);
                        PlayerState.hpThreshold = BotConfig.thresholds[1];
                    } catch (NumberFormatException e) { BotConfig.thresholds[1] = 20; PlayerState.hpThreshold = 20; } // Đặt mặc định nếu lỗi
                    try {
                        BotConfig.thresholds[2] = Integer.parseInt(s_mp);
                        PlayerState.mpThreshold = BotConfig.thresholds[2];
                    } catch (NumberFormatException e) { BotConfig.thresholds[2] = 20; PlayerState.mpThreshold = 20; } // Đặt mặc định nếu lỗi

                    // Gán cờ luyện đá
                    BotConfig.trainingFlags[0] = s_train_0.equals("true");
                    BotConfig.trainingFlags[1] = s_train_1.equals("true");
                    BotConfig.trainingFlags[2] = s_train_2.equals("true");
                    BotConfig.trainingFlags[3] = s_train_3.equals("true");
                    BotConfig.trainingFlags[4] = s_train_4.equals("true");

                    rs.closeRecordStore(); // Đóng store sau khi đọc xong
                } else {
                    rs.closeRecordStore(); // a short store is only closed
                }
            }
        } catch (RecordStoreException ex) {
            // Xử lý lỗi đọc store
            if (rs != null) {
                // The store is closed and deleted only when it was opened. Failures before
                // opening just reset to defaults.
                try {
                    rs.closeRecordStore();
                } catch (RecordStoreException e) {
                }
                RecordStoreUtil.deleteStore(BotConfig.storePrefix + "Other");
            }
            resetDefaults(); // Đặt lại giá trị mặc định khi có lỗi
        }
    }

    
    
    public static void cinitclone() {
    }

    public static void clears() {
        instance = null;
    }
}
