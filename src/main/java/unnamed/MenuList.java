package unnamed;

/**
 * An entry of the player's bag: its index in the bag, its item definition and how many there are.
 */
public final class MenuList {
    public int index;
    /**
     * index is the entry's place in the bag. The item's own id is template.id.
     */
    public Item template;
    public int quantity;
}
