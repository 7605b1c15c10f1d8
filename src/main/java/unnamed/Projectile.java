/*
 * Moves a projectile that first flies on an arc and then homes in on the first actor in
 * GameWorld.actors, removing itself from GameWorld.projectiles on contact. States 1 to 3 are the
 * arc, and any other state homes in, with the speed argument growing by one each tick through
 * timer. draw shows the current frame, which advances only while homing.
 */
package unnamed;

public final class Projectile {
    private int posX;
    private int posY;
    private int velX;
    private int velY;
    private int frame;
    private int targetX;
    private int targetY;
    private int timer;
    private int state;
    private static int[] frameLengths;

    /**
     * frameLengths[0] = 4 makes frame cycle 0 to 3 in the homing state.
     */
    public static void cinitclone() {
        frameLengths = new int[] {4, 1, 4};
    }

    public final void update() {
        Actor actor;
        if (this.state > 0 && this.state < 4) {
            this.posX += this.velX;
            this.posY += this.velY;
            // Gravity adds 2 per tick while horizontal speed decays by 1 towards the range -2 to
            // 2. Starting from velY -6 and velX 5, velY runs -4, -2, 0, 2, 4, 6 while velX settles
            // at 2, and the switch below fires on the sixth tick.
            ++this.velY;
            ++this.velY;
            if (this.velX < -2) {
                ++this.velX;
            }

            if (this.velX > 2) {
                --this.velX;
            }

            if (this.velY == 6) {
                if (this.state == 2) {
                    // State 2 becomes 0, and states 1 and 3 become 4; both results lie outside 1
                    // to 3, so the next tick homes in.
                    this.state = 0;
                } else {
                    this.state = 4;
                }

                this.timer = 11;
                this.velX = MathUtil.projectX(MathUtil.angle(this.targetX - this.posX, this.targetY - this.posY), this.timer);
                this.velY = MathUtil.projectY(MathUtil.angle(this.targetX - this.posX, this.targetY - this.posY), this.timer);
            }

        } else {
            // Home in on the first actor of the world.
            actor = (Actor) GameWorld.actors.elementAt(0);
            this.targetX = actor.posX;
            this.targetY = actor.posY - actor.halfHeight;
            this.posX += this.velX;
            this.posY += this.velY;
            ++this.timer;
            this.velX = MathUtil.projectX(MathUtil.angle(this.targetX - this.posX, this.targetY - this.posY), this.timer);
            this.velY = MathUtil.projectY(MathUtil.angle(this.targetX - this.posX, this.targetY - this.posY), this.timer);
            ++this.frame;
            if (this.frame == frameLengths[0]) {
                this.frame = 0;
            }

            // Contact is a box of halfWidth and halfHeight around the target point, which sits
            // halfHeight above the actor's posY. For an actor at x 100 with halfWidth 8, posX must
            // lie strictly between 92 and 108.
            if (this.posX < this.targetX + actor.halfWidth && this.posX > this.targetX - actor.halfWidth && this.posY < this.targetY + actor.halfHeight && this.posY > this.targetY - actor.halfHeight) {
                GameWorld.projectiles.removeElement(this);
            }

        }
    }

    public final void draw(ScaledGraphics graphics) {
        SpriteDrawer.drawFrame(graphics, 0, this.posX, this.posY, this.frame, 3);
    }

    public static void reset() {
    }
    
    public static void clears()
    {
    	frameLengths = null;
    }
    
    static {
        Static.regClass(3);
        cinitclone();
    }
}
