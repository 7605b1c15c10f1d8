package unnamed;

/**
 * An item definition from the data file, cached in ItemCache by id.
 */
public final class Item {
    public short id;
    public byte type;
    /**
     * This is parsed as a short, so a value outside -32768 to 32767 in data.txt stops the load.
     */
    public short value;
    public String name;
}
