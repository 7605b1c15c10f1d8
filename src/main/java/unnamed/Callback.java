package unnamed;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Hands an event to its listener: at once through invoke(), and, when given a timer, every
 * PERIOD milliseconds until the listener fails.
 */
public final class Callback {
    public static final int PERIOD = 3000;
    private final TimerListener listener;
    private final int eventId;
    private final Object data;

    public Callback(Timer timer, TimerListener listener, int eventId, Object data) {
        this.listener = listener;
        this.eventId = eventId;
        this.data = data;
        // Without a timer the event arrives only through invoke(). With one, the first timed call
        // comes after 3000 ms and then every 3000 ms.
        if (timer != null) {
            timer.schedule(new TimerTask() {
                public void run() {
                    try {
                        invoke();
                    } catch (RuntimeException e) {
                        // A RuntimeException stops only this repeat. Other throwables are not
                        // caught here.
                        cancel();
                    }
                }
            }, PERIOD, PERIOD);
        }
    }

    public final void invoke() {
        listener.handleEvent(eventId, data);
    }
}
