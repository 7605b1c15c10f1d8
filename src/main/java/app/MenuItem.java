package app;

/**
 * A command of a menu: its caption, the action it runs, and what the action is given.
 */
public final class MenuItem {
    public String caption;
    public int actionId;
    public Object data;

    public MenuItem(String caption, int actionId) {
        this.caption = caption;
        this.actionId = actionId;
    }
}
