/*
 * Eases an effect's position toward the actor's current target unit or object on each update and
 * draws it with a sprite chosen from the direction still to travel. update aims at a point a
 * quarter of the target's height above its origin, counts down frame, and calls reset once the
 * counter runs out or the position enters the target's box. reset detaches the effect from the
 * actor and lets the actor carry on. The static tables turn the angle computed in render into a
 * triplet slot and a frame number.
 */
package unnamed;

public final class FollowCamera {
	/**
	 * frame is a countdown set from outside; while it is zero, the first update that finds a
	 * target moves one step and then resets.
	 */
	public int frame;
	public int posX;
	public int posY;
	private int targetX;
	private int targetY;
	private int velX;
	private int velY;
	/**
	 * These keep the low four bits of the scaled step, which are added into the next update's sum.
	 */
	private int velXFrac;
	private int velYFrac;
	private Actor actor;
	private Triplet triplet;
	/**
	 * All three tables are indexed by the slot that render finds: thresholds holds the ascending
	 * range boundaries searched there, angleIndex picks the entry of triplet.values, and
	 * spriteFrames picks the frame.
	 */
	private static byte[] angleIndex;
	private static int[] thresholds;
	private static int[] spriteFrames;

	static {
		Static.regClass(48);
		cinitclone();
	}

	public static void cinitclone() {
		byte[] angles = new byte[25];
		angles[1] = 1;
		angles[2] = 2;
		angles[3] = 1;
		angles[5] = 1;
		angles[6] = 2;
		angles[7] = 1;
		angles[9] = 1;
		angles[10] = 2;
		angles[11] = 1;
		angles[13] = 1;
		angles[14] = 2;
		angles[15] = 1;
		angles[17] = 1;
		angles[18] = 2;
		angles[19] = 1;
		angles[21] = 1;
		angles[22] = 2;
		angles[23] = 1;
		angleIndex = angles;
		int[] thresh = new int[18];
		thresh[1] = 15;
		thresh[2] = 37;
		thresh[3] = 52;
		thresh[4] = 75;
		thresh[5] = 105;
		thresh[6] = 127;
		thresh[7] = 142;
		thresh[8] = 165;
		thresh[9] = 195;
		thresh[10] = 217;
		thresh[11] = 232;
		thresh[12] = 255;
		thresh[13] = 285;
		thresh[14] = 307;
		thresh[15] = 322;
		thresh[16] = 345;
		thresh[17] = 370;
		thresholds = thresh;
		int[] frames = new int[16];
		frames[3] = 7;
		frames[4] = 6;
		frames[5] = 6;
		frames[6] = 6;
		frames[7] = 2;
		frames[8] = 2;
		frames[9] = 3;
		frames[10] = 3;
		frames[11] = 4;
		frames[12] = 5;
		frames[13] = 5;
		frames[14] = 5;
		frames[15] = 1;
		spriteFrames = frames;
	}

	public FollowCamera(Actor actor, Triplet triplet) {
		frame = 0;
		this.actor = actor;
		this.triplet = triplet;
	}

	public final void update() {
		if (actor.targetUnit == null && actor.targetObject == null) {
			reset();
		} else {
			if (actor.targetUnit != null) {
				targetX = actor.targetUnit.x;
				targetY = actor.targetUnit.y - actor.targetUnit.height / 4;
			} else if (actor.targetObject != null) {
				targetX = actor.targetObject.x;
				targetY = actor.targetObject.y - actor.targetObject.height / 4;
			}


			// The shift grows with distance: a summed x and y distance under 30 uses 2, under 60
			// uses 3, and anything farther uses 4.
			int speed = 4;
			int dx = targetX - posX;
			int dy = targetY - posY;
			if (Math.abs(dx) + Math.abs(dy) < 30) {
				speed = 2;
			} else if (Math.abs(dx) + Math.abs(dy) < 60) {
				speed = 3;
			}


			if (posX != targetX) {
				// Within four units the position snaps to the target instead of easing, skipping
				// the last small steps that the shift would round down.
				if (dx > 0 && dx < 5) {
					posX = targetX;
				} else if (dx < 0 && dx > -5) {
					posX = targetX;
				} else {
					// Example: dx = 100 at speed 4 gives velX = 400, so posX moves 400 >> 4 = 25,
					// a quarter of the gap, and 400 & 0xF = 0 is carried; at speed 3 the step is
					// half the gap, and at speed 2 the whole gap.
					velX = targetX - posX << 2;
					velXFrac += velX;
					posX += velXFrac >> speed;
					velXFrac &= 0xF;
				}
			}


			if (posY != targetY) {
				if (dy > 0 && dy < 5) {
					posY = targetY;
				} else if (dy < 0 && dy > -5) {
					posY = targetY;
				} else {
					velY = targetY - posY << 2;
					velYFrac += velY;
					posY += velYFrac >> speed;
					velYFrac &= 0xF;
				}
			}


			// The arrival box spans a quarter of the target's width and height on each side of the
			// aim point; a 40 by 40 target gives plus or minus 10.
			int minX = 0, minY = 0, maxX = 0, maxY = 0;
			if (actor.targetUnit != null) {
				minX = targetX - actor.targetUnit.width / 4;
				maxX = targetX + actor.targetUnit.width / 4;
				minY = targetY - actor.targetUnit.height / 4;
				maxY = targetY + actor.targetUnit.height / 4;
			} else if (actor.targetObject != null) {
				minX = targetX - actor.targetObject.width / 4;
				maxX = targetX + actor.targetObject.width / 4;
				minY = targetY - actor.targetObject.height / 4;
				maxY = targetY + actor.targetObject.height / 4;
			}


			if (frame > 0) {
				frame--;
			}


			// keep moving while frames remain and the target box is not reached
			if (frame != 0 && (posX < minX || posX > maxX || posY < minY || posY > maxY)) {
				return;
			}


			reset();
		}
	}

	/**
	 * Clears the actor's effect reference and all motion state, then notifies the actor and, if
	 * its autoAction flag is set, runs its automatic action; update also calls this whenever the
	 * actor has no target.
	 */
	private void reset() {
		actor.flyingEffect = null;
		posX = posY = targetX = targetY = velX = velY = velXFrac = velYFrac = 0;
		actor.onEffectDone();
		if (actor.autoAction) {
			actor.doAutoAction();
		}
	}


	public final void render(ScaledGraphics graphics) {
		// The y difference is negated, so the value passed grows upward while screen y grows
		// downward. The search takes the first i with thresholds[i] <= angle <= thresholds[i+1],
		// so 37 picks slot 1, not 2. Slot 16, the range 345 to 370, folds back to 0, and an angle
		// outside every range keeps slot 0.
		int angle = MathUtil.angle(targetX - posX, -(targetY - posY));
		int index = 0;
		for (int i = 0; i < thresholds.length - 1; i++) {
			if (angle >= thresholds[i] && angle <= thresholds[i + 1]) {
				index = i >= 16 ? 0 : i;
				break;
			}
		}
		// Example: slot 2 draws triplet.values[angleIndex[2]], which is values[2], with frame
		// spriteFrames[2] = 0.
		SpriteDrawer.drawFrame(graphics, triplet.values[angleIndex[index]], posX, posY, spriteFrames[index], 3);
	}


	/**
	 * Drops the static tables; render needs them, and cinitclone rebuilds them.
	 */
	public static void clears() {
		angleIndex = null;
		thresholds = null;
		spriteFrames = null;
	}
}
