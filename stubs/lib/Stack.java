/*
 * Stand-in for the multi-MIDlet host's runtime class lib.Stack: the registry of class ids that the
 * host restarts after a MIDlet has exited, so that a MIDlet can start again in the same VM with
 * fresh statics.
 */
package lib;

import java.util.Vector;

public abstract class Stack {
	private static Stack registry;
	private final Vector ids;

	protected Stack(Vector ids) {
		this.ids = ids;
		registry = this;
	}

	public abstract void cinitclones(int id);

	public abstract void clears(int id);

	// Clears every registered id, then re-initialises each in the order it was registered.
	public static void restart() {
		if (registry == null) {
			return;
		}
		Vector ids = registry.ids;
		for (int i = 0; i < ids.size(); i++) {
			registry.clears(((Integer) ids.elementAt(i)).intValue());
		}
		for (int i = 0; i < ids.size(); i++) {
			registry.cinitclones(((Integer) ids.elementAt(i)).intValue());
		}
	}
}
