package unnamed;

import java.util.Vector;

/**
 * The game's list of objects: queued packets, world objects, chat tabs.
 */
public class ObjectList extends Vector {
}
