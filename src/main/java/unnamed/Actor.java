/*
 * Keeps one shared player Actor, created by cinitclone and returned by getPlayer, plus each
 * actor's position, size, targets, bag entries and an optional flying effect. The world calls
 * update and draw each frame; the flying effect is updated and rendered only while set.
 * doAutoAction asks PacketSender to select the current target monster, and onEffectDone clears the
 * target object.
 */
package unnamed;

import app.SkillUse;

/**
 * A character in the world. getPlayer() is the player's own.
 */
public final class Actor {
    private static Actor player;
    public int id;
    public int posX;
    public int posY;
    public int height;
    public int halfWidth;
    public int halfHeight;
    public int level;
    public byte state;
    public SpeechBubble speechBubble;
    public Monster targetUnit;
    public Monster targetObject;
    public FollowCamera flyingEffect;
    public boolean autoAction;
    public MenuList[] items;
    public SkillUse currentSkill;
    public ObjectList effects;

    static {
        Static.regClass(15);
        cinitclone();
    }

    public static void cinitclone() {
        player = new Actor();
    }

    public Actor() {
        height = 32;
        halfWidth = 8;
        // halfHeight follows height: 32 gives 16, so draw places the sprite 16 pixels above posY.
        halfHeight = height / 2;
        items = new MenuList[0];
        currentSkill = new SkillUse();
        effects = new ObjectList();
    }

    public static Actor getPlayer() {
        return player;
    }

    public final void update() {
        if (flyingEffect != null) {
            flyingEffect.update();
        }
    }

    public final void draw(ScaledGraphics graphics) {
        // The sprite is drawn first, so the flying effect appears over it.
        SpriteDrawer.drawSprite(graphics, id, posX, posY - halfHeight, 0, 3);
        if (flyingEffect != null) {
            flyingEffect.render(graphics);
        }
    }

    // The flying effect has reached the object it went for.
    public final void onEffectDone() {
        targetObject = null;
    }

    // Attacks the target monster again.
    public final void doAutoAction() {
        if (targetUnit != null) {
            // The target goes alone into the first list, with an empty second list; with no target
            // nothing is sent.
            ObjectList monsters = new ObjectList();
            monsters.addElement(targetUnit);
            PacketSender.getInstance().sendChangeSelection(monsters, new ObjectList(), 1);
        }
    }

    public static void clears() {
        // After this getPlayer returns null until cinitclone runs again.
        player = null;
    }
}
