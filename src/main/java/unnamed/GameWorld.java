/*
 * Keeps the world's contents, actors, effects and projectiles, in static lists behind a singleton
 * made on first use, and also drives the shared Entity list. update walks each list from its end,
 * so an element that removes itself during its update does not make the loop skip the next one;
 * draw walks from the front, so later elements paint over earlier ones. refresh empties effects
 * and projectiles and keeps the actors.
 */
package unnamed;

/**
 * What is in the world: actors, effects and projectiles, and the selected entry.
 */
public final class GameWorld {
    private static GameWorld instance;
    public static ObjectList actors;
    public static ObjectList effects;
    public static ObjectList projectiles;
    public static int selectedIndex;

    static {
        Static.regClass(19);
        cinitclone();
    }

    public static void cinitclone() {
        actors = new ObjectList();
        effects = new ObjectList();
        projectiles = new ObjectList();
        selectedIndex = 0;
    }

    public static GameWorld getInstance() {
        // Made on first call; after clears the next call makes a new one, while the lists stay
        // null until cinitclone runs again.
        if (instance == null) {
            instance = new GameWorld();
        }
        return instance;
    }

    // Drops the effects and projectiles in flight; the world is drawn anew from its actors.
    public final void refresh() {
        effects.removeAllElements();
        projectiles.removeAllElements();
    }

    public final void update() {
        for (int i = actors.size() - 1; i >= 0; i--) {
            ((Actor) actors.elementAt(i)).update();
        }
        for (int i = effects.size() - 1; i >= 0; i--) {
            ((EffectSprite) effects.elementAt(i)).update();
        }
        for (int i = projectiles.size() - 1; i >= 0; i--) {
            ((Projectile) projectiles.elementAt(i)).update();
        }
        // Entity.entities is a separate shared list, updated after the projectiles.
        for (int i = Entity.entities.size() - 1; i >= 0; i--) {
            ((Entity) Entity.entities.elementAt(i)).update();
        }
    }

    public final void draw(ScaledGraphics graphics) {
        for (int i = 0; i < actors.size(); i++) {
            ((Actor) actors.elementAt(i)).draw(graphics);
        }
        for (int i = 0; i < effects.size(); i++) {
            ((EffectSprite) effects.elementAt(i)).draw(graphics);
        }
        for (int i = 0; i < projectiles.size(); i++) {
            ((Projectile) projectiles.elementAt(i)).draw(graphics);
        }
        for (int i = 0; i < Entity.entities.size(); i++) {
            ((Entity) Entity.entities.elementAt(i)).draw(graphics);
        }
    }

    public static void clears() {
        instance = null;
        actors = null;
        effects = null;
        projectiles = null;
        selectedIndex = 0;
    }
}
