package unnamed;

/**
 * A chat tab: its name, its kind and its lines. A line starts with a two-character colour code.
 */
public final class MenuItem {
    public static int maxLines;
    public String name;
    public int type;
    public ObjectList lines;

    static {
        Static.regClass(20);
        cinitclone();
    }

    public static void cinitclone() {
        maxLines = 50;
    }

    public MenuItem(String name, int type) {
        this.name = name;
        this.type = type;
        lines = new ObjectList();
    }

    public final void addLine(String line) {
        lines.addElement(line);
        // The newest 50 lines are kept and the oldest goes first. If maxLines is lowered, only one
        // line is dropped per add.
        if (lines.size() > maxLines) {
            lines.removeElementAt(0);
        }
    }

    public final void addMessage(String sender, String text) {
        // Each message is stored with the colour code "c0", followed by the sender, ": " and the
        // text.
        addLine(new StringBuffer("c0").append(sender).append(": ").append(text).toString());
    }

    public static void clears() {
        maxLines = 0;
    }
}
