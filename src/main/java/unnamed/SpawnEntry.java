/*
 * Holds one spawn definition: a template chosen by index from the shared templates array, an x
 * position, a delay and a count. templates must be filled before any entry is built.
 */
package unnamed;

public final class SpawnEntry {
    public static SpriteSheet[] templates;
    public int x;
    public int delay;
    public short count;
    public SpriteSheet template;

    public SpawnEntry(byte templateIndex, int x, int delaySec, short count) {
        this.template = templates[templateIndex];
        this.x = x;
        // Integer division by 1000 truncates, so 2500 becomes 2 and anything under 1000 becomes 0.
        this.delay = delaySec / 1000;
        this.count = count;
    }
    
    public static void cinitclone() {
    }
    
    public static void clears() {
    	templates = null;
    }
    
    static {
        Static.regClass(1);
        cinitclone();
    }
}
