package app;

/**
 * Pauses the calling thread.
 */
public final class Delay {
    public static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
        }
    }
}
