package app;

import javax.microedition.lcdui.TextField;

import unnamed.Callback;
import unnamed.SmsSender;
import unnamed.Static;
import unnamed.TimerListener;

/**
 * The auto sms screen: a number and a text, kept in the record stores "SmsNumber" and "SmsText";
 * sending hands them to SmsSender on a thread of its own, which calls back when sent or failed.
 */
public final class SmsMenu extends FormScreen implements TimerListener {
    public static final int SENT = 1;
    public static final int FAILED = 2;
    public static SmsMenu instance;
    private final TextField number = new TextField("Số điện thoại:", "", 20, TextField.PHONENUMBER);
    private final TextField text = new TextField("Nội dung:", "", 160, TextField.ANY);

    static {
        Static.regClass(66);
        cinitclone();
    }

    public static void cinitclone() {
    }

    public SmsMenu() {
        super("Auto sms", "Gửi");
        form.append(number);
        form.append(text);
    }

    protected final void fill() {
        number.setString(RecordStore2.getString("SmsNumber"));
        text.setString(RecordStore2.getString("SmsText"));
    }

    protected final String save() throws Exception {
        RecordStore2.setString("SmsNumber", number.getString());
        RecordStore2.setString("SmsText", text.getString());
        new Thread(new SmsSender(new StringBuffer("sms://").append(number.getString()).toString(), text.getString(), number.getString(),
                new Callback(null, this, SENT, number.getString()), new Callback(null, this, FAILED, number.getString()))).start();
        return null;
    }

    public final void handleEvent(int eventId, Object data) {
        if (eventId == SENT) {
            Notifier.show(new StringBuffer("Đã gửi tin nhắn tới ").append(data).toString(), 150, ColorPalette.notice);
        } else {
            Notifier.show("Gửi tin nhắn thất bại", 150, ColorPalette.notice);
        }
    }

    public static void clears() {
        instance = null;
    }
}
