/*
 * Static lookup of Item definitions, keyed by their short id in a KeyedTable. clears drops the
 * table and cinitclone replaces it with an empty one, so put and get need cinitclone to have run,
 * and getValue needs the id to have been put.
 */
package unnamed;

public final class ItemCache {
    public static KeyedTable cache;

    static {
        Static.regClass(2);
        cinitclone();
    }

    public static void cinitclone() {
        cache = new KeyedTable();
    }

    public static void put(Item itemDef) {
    	cache.put(new Short(itemDef.id), itemDef);
    }

    public static Item get(short id) {
        return (Item) cache.get(new Short(id));
    }

    public static short getValue(short id) {
        Item itemDef = get(id);
        return itemDef.value;
    }
    
    public static void clears() {
    	cache = null;
    }
}
