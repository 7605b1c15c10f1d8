/*
 * Animates two kinds of short-lived effect sprites held in GameWorld.effects, each removing itself
 * from that list when done. Kind 1 is built with a target actor: it rises to a height picked with
 * MathUtil.randomBelow, then chases the target until it gets close or its countdown runs out. Kind
 * 2 spawns five particles that drift upward while zigzagging within 20 pixels either side of the
 * start. Both kinds alternate between two sprite ids based on Config.frameCount.
 */
package unnamed;

import main.Config;

public final class EffectSprite {
    private int posX;
    private int posY;
    private int baseX;
    private int baseY;
    private int phase;
    private int timer;
    private int kind;
    private Actor target;
    private int[] offsetsX;
    private int[] offsetsY;
    private int[] directions;

    public EffectSprite(int x, int y, Actor target) {
        this.posX = x;
        this.posY = y;
        this.baseX = x;
        // The rise height is 20 plus MathUtil.randomBelow(40).
        this.baseY = y - (MathUtil.randomBelow(40) + 20);
        this.phase = 1;
        this.kind = 1;
        this.target = target;
    }

    public EffectSprite(int x, int y) {
        this.phase = 1;
        this.kind = 2;
        this.baseX = x;
        this.baseY = y;
        this.offsetsX = new int[5];
        this.offsetsY = new int[5];
        this.directions = new int[5];
        this.timer = 300;

        for(int i = 0; i < this.offsetsX.length; ++i) {
            this.offsetsX[i] = MathUtil.randomBetween(x - 20, x + 20);
            this.offsetsY[i] = y - 10;
            this.directions[i] = i % 2 == 0 ? 1 : -1;
        }

    }

    public final void update() {
        if (this.kind == 1) {
            if (this.target == null) {
                GameWorld.effects.removeElement(this);
                return;
            }

            if (this.phase == 1) {
                if (this.posY > this.baseY) {
                    this.posY -= 2;
                    // 1 - frameCount % 3 cycles through 1, 0 and -1, giving a sideways wobble
                    // while the sprite rises 2 pixels a tick.
                    this.posX += 1 - Config.frameCount % 3;
                } else {
                    this.phase = 2;
                }

                // Reset on every tick of phase 1, so the chase in phase 2 starts with a countdown
                // of 100.
                this.timer = 100;
            } else {
                --this.timer;
                // A gap under 50 on either axis is enough to switch to the faster quarter step: a
                // 40-pixel gap closes by 10. Otherwise a tenth is used, so a 200-pixel gap closes
                // by 20.
                if (MathUtil.abs(this.target.posX - this.posX) < 50 || MathUtil.abs(this.target.posY - this.posY) < 50) {
                    this.posX += (this.target.posX - this.posX) / 4;
                    this.posY += (this.target.posY - this.posY) / 4;
                } else {
                    this.posX += (this.target.posX - this.posX) / 10;
                    this.posY += (this.target.posY - this.posY) / 10;
                }

                // After 101 chase ticks the timer reaches -1 and the sprite sticks to the target
                // at half its height; at -6 the sprite is removed.
                if (this.timer < 0) {
                    this.posX = this.target.posX;
                    this.posY = this.target.posY - this.target.height / 2;
                    if (this.timer < -5) {
                        GameWorld.effects.removeElement(this);
                        return;
                    }
                } else if (MathUtil.abs(this.target.posX - this.posX) < 10 && MathUtil.abs(this.target.posY - this.posY) < 10) {
                    GameWorld.effects.removeElement(this);
                    return;
                }
            }
        } else if (this.kind == 2) {
            for(int i = 0; i < this.offsetsX.length; ++i) {
                this.offsetsY[i] -= Config.frameCount % 5;
                if (this.directions[i] == -1) {
                    --this.offsetsX[i];
                } else {
                    ++this.offsetsX[i];
                }

                if (this.offsetsX[i] <= this.baseX - 20 || this.offsetsX[i] >= this.baseX + 20) {
                    this.directions[i] = -this.directions[i];
                }

                // A single particle crossing y 0 removes the whole effect; later particles in the
                // same pass call removeElement again, which then finds nothing.
                if (this.offsetsY[i] < 0) {
                    GameWorld.effects.removeElement(this);
                }
            }
        }

    }

    public final void draw(ScaledGraphics graphics) {
        if (this.kind == 1) {
            // Remainders 3 and 4 pick the first id and 0 to 2 the second, so the two images swap
            // within each five-frame cycle.
            if (Config.frameCount % 5 > 2) {
                SpriteDrawer.drawSprite(graphics, 1433, this.posX, this.posY, 0, 3);
            } else {
                SpriteDrawer.drawSprite(graphics, 1434, this.posX, this.posY, 0, 3);
            }
        } else {
            for(int i = 0; i < this.offsetsX.length; ++i) {
                if (Config.frameCount % 5 > 2) {
                    SpriteDrawer.drawSprite(graphics, 1433, this.offsetsX[i], this.offsetsY[i], 0, 3);
                } else {
                    SpriteDrawer.drawSprite(graphics, 1434, this.offsetsX[i], this.offsetsY[i], 0, 3);
                }
            }

        }
    }
}
