package unnamed;

/**
 * Receives the events of a Callback.
 */
public interface TimerListener {
    void handleEvent(int eventId, Object data);
}
