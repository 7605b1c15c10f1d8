package unnamed;

import java.util.Hashtable;

/**
 * A table of objects by key, such as item definitions by their Short id.
 */
public class KeyedTable extends Hashtable {
}
