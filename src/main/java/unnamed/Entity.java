package unnamed;

/**
 * Something the world updates and draws every frame, kept in entities.
 */
public abstract class Entity {
    public static ObjectList entities;
    public static ObjectList activeEntities;

    static {
        Static.regClass(26);
        cinitclone();
    }

    public static void cinitclone() {
        entities = new ObjectList();
        activeEntities = new ObjectList();
    }

    /**
     * GameWorld calls this last to first, so an entity may remove itself from entities while the
     * pass goes on.
     */
    public abstract void update();

    public abstract void draw(ScaledGraphics graphics);

    public static void clears() {
        entities = null;
        activeEntities = null;
    }
}
