package app;

/**
 * A skill in use: the player's current skill, or an effect on the player.
 */
public final class SkillUse {
    public Template template = new Template();

    /**
     * What the skill is: its template id and the id of the skill or item behind it.
     */
    public static final class Template {
        public int id;
        public int skillId;
    }
}
