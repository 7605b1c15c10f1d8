package app;

import java.util.Vector;

/**
 * The commands of a menu, in order.
 */
public final class MenuList extends Vector {
}
