/*
 * Speech bubbles above actors, created through show or create and added to entities. Each bubble
 * follows its target and counts down its ttl, and it removes itself when that runs out or when its
 * target's speechBubble field points elsewhere. For multi-line text, show keeps the active bubble
 * in the static current and gives it a Callback carrying event id 8000, the id handleEvent acts
 * on. Each such event replaces current with a bubble for the next line, and the last event clears
 * the target's bubble.
 */
package unnamed;

import main.Config;

public final class SpeechBubble extends Entity implements TimerListener {
    private int bubbleWidth = 100;
    private int ttl;
    private int riseOffset;
    private String[] lines;
    private int anchorX;
    private int anchorY;
    private int heightOffset;
    private Actor target;
    private boolean done = false;
    private int lineIndex;
    private String[] allLines;
    public Callback ticker;
    public static SpeechBubble current;

    // Multi-line text is shown one line per bubble, advanced by the ticker callback.
    public static void show(String text, int ttl, Actor target) {
        String[] parts = MathUtil.split(text, "\n", 0);
        if (parts.length == 1) {
            create(parts[0], 1000, target);
        } else {
            current = SpeechBubble.create(parts[0], 1000, target);
            current.lineIndex = 0;
            current.allLines = parts;
            current.ticker = new Callback(Constants.timer, current, 8000, null);
        }
    }

    public static SpeechBubble create(String text, int ttl, Actor target) {
        SpeechBubble bubble = new SpeechBubble();
        // Width is 100 by default, 64 for texts under 10 characters, and 128 on screen type 128,
        // which overrides the short-text case. Lines wrap 10 pixels narrower than the bubble.
        if (text.length() < 10) {
            bubble.bubbleWidth = 64;
        }

        if (Config.screenType == 128) {
            bubble.bubbleWidth = 128;
        }

        bubble.lines = TextUtil.layoutFont.wrap(text, bubble.bubbleWidth - 10);
        bubble.ttl = ttl;
        bubble.target = target;
        bubble.anchorX = target.posX;
        bubble.anchorY = target.posY;
        // Setting the target's bubble makes any earlier bubble on that actor remove itself on its
        // next update.
        target.speechBubble = bubble;
        // riseOffset counts down from 7 to 1 over the first six updates, sliding the bubble 6
        // pixels.
        bubble.riseOffset = 7;
        entities.addElement(bubble);
        return bubble;
    }

    public final void update() {
        if (target != null) {
            anchorX = target.posX;
            anchorY = target.posY;
            heightOffset = target.height + 10;
        }

        if (ttl > 0) {
            --ttl;
        }

        if (riseOffset > 1) {
            --riseOffset;
        }

        if (target != null && target.speechBubble != null && target.speechBubble != this || target != null && target.speechBubble == null || ttl == 0) {
            activeEntities.removeElement(this);
            entities.removeElement(this);
        }
    }

    public final void draw(ScaledGraphics graphics) {
        int anchorX = this.anchorX;
        int anchorY = this.anchorY;
        graphics.setColor(16777215);
        // With 2 lines, anchorY 200, heightOffset 50 and riseOffset 1, the box starts at y 102 and
        // is 37 pixels tall, the tail sprite is drawn at y 138, and the lines at y 108 and 120.
        graphics.fillRoundRect(anchorX - bubbleWidth / 2 - 1, anchorY - heightOffset - 15 + riseOffset - lines.length * 12 - 10, bubbleWidth + 2, (lines.length + 1) * 12 + 1, 12, 12);
        graphics.setColor(0);
        graphics.drawRoundRect(anchorX - bubbleWidth / 2 - 1, anchorY - heightOffset - 15 + riseOffset - lines.length * 12 - 10, bubbleWidth + 1, (lines.length + 1) * 12, 12, 12);
        SpriteDrawer.drawSprite(graphics, 941, anchorX - 3, anchorY - heightOffset - 15 + riseOffset + 2, 0, 17);

        for (int i = 0; i < lines.length; ++i) {
            TextUtil.bubbleFont.drawString(graphics, lines[i], anchorX, anchorY - heightOffset - 15 + riseOffset + i * 12 - lines.length * 12 - 4, 2);
        }

    }

    public final void handleEvent(int eventId, Object data) {
        if (eventId == 8000) {
            // Reads the static current rather than this, so only the active multi-line sequence
            // advances. Each new bubble inherits the remaining ttl of the one it replaces.
            int nextIndex = current.lineIndex + 1;
            if (nextIndex >= current.allLines.length) {
                current.target.speechBubble = null;
                current = null;
                return;
            }

            SpeechBubble bubble = SpeechBubble.create(current.allLines[nextIndex], current.ttl, current.target);
            bubble.lineIndex = nextIndex;
            bubble.allLines = current.allLines;
            bubble.ticker = current.ticker;
            current = bubble;
        }

    }
    
    public static void cinitclone(){}
    
    public static void clears()
    {
    	current = null;
    }
    
    static {
      Static.regClass(0);
      cinitclone();
    }
}
