/*
 * Holds the game's fixed texts, the dialog labels, the chat tab captions and descriptions, the
 * login prompts and the connection error messages, plus two protocol bytes and one shared Timer,
 * all static and set by cinitclone. clears cancels the timer before dropping it, so tasks
 * scheduled on it stop, and leaves every text null until cinitclone runs again.
 */
package unnamed;

import java.util.Timer;

/**
 * The game's fixed texts and values.
 */
public final class Constants {
    public static String okLabel;
    public static String okText;
    public static String cancelLabel;
    public static String invalidNumber;
    public static String notEnoughItemsMessage;
    public static String tabNotice;
    /**
     * Each tab array starts with the tab name followed by its description lines; the third adds
     * two hint lines.
     */
    public static String[] firstTabTexts;
    public static String[] secondTabTexts;
    public static String[] thirdTabTexts;
    public static String[] fourthTabTexts;
    public static String[] names;
    public static String bagLabel;
    public static String exitLabel;
    public static String useLabel;
    public static String userNamePrompt;
    public static String passwordPrompt;
    public static String connectFailed;
    public static String disconnected;
    public static byte clientType;
    // the type byte of the server's bag message
    public static byte bagMessage;
    /**
     * One Timer for the whole program; a Callback given it repeats its event every 3000 ms on this
     * timer's thread.
     */
    public static Timer timer;

    static {
        Static.regClass(9);
        cinitclone();
    }

    public static void cinitclone() {
        okLabel = "OK";
        okText = "OK";
        cancelLabel = "Hủy";
        invalidNumber = "Số không hợp lệ";
        // The count 20 in this text is only words; nothing here ties it to a number the code
        // checks.
        notEnoughItemsMessage = "Cần ít nhất 20 vật phẩm";
        tabNotice = "Tin nhắn riêng";
        firstTabTexts = new String[]{"Thế giới", "Kênh chat của mọi người chơi"};
        secondTabTexts = new String[]{"Bang", "Kênh chat của bang hội"};
        thirdTabTexts = new String[]{"Hệ thống", "Thông báo của hệ thống", "Chọn tab bằng phím trái, phải", "Chọn tên để nhắn tin riêng"};
        fourthTabTexts = new String[]{"Nhóm", "Kênh chat của nhóm"};
        names = new String[]{"Tiện ích"};
        bagLabel = "Hành trang";
        exitLabel = "Thoát";
        useLabel = "Sử dụng";
        userNamePrompt = "Tên đăng nhập:";
        passwordPrompt = "Mật khẩu:";
        connectFailed = "Không thể kết nối tới máy chủ";
        disconnected = "Mất kết nối với máy chủ";
        clientType = 2;
        bagMessage = 33;
        timer = new Timer();
    }

    public static void clears() {
        okLabel = null;
        okText = null;
        cancelLabel = null;
        invalidNumber = null;
        notEnoughItemsMessage = null;
        tabNotice = null;
        firstTabTexts = null;
        secondTabTexts = null;
        thirdTabTexts = null;
        fourthTabTexts = null;
        names = null;
        bagLabel = null;
        exitLabel = null;
        useLabel = null;
        userNamePrompt = null;
        passwordPrompt = null;
        connectFailed = null;
        disconnected = null;
        clientType = 0;
        bagMessage = 0;
        // Checked for null so a second clears does not fail on the already dropped timer.
        if (timer != null) {
            timer.cancel();
        }
        timer = null;
    }
}
