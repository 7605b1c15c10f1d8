/*
 * Stand-in for the multi-MIDlet host's runtime class lib.MIDlet: a javax.microedition.midlet.MIDlet
 * whose exit (notifyDestroyed) is followed by the host's restart of the static registry.
 */
package lib;

import java.io.InputStream;

import org.microemu.MIDletBridge;
import org.microemu.MIDletContext;
import org.microemu.MicroEmulator;
import org.microemu.RecordStoreManager;
import org.microemu.app.launcher.Launcher;

public abstract class MIDlet extends javax.microedition.midlet.MIDlet {
	protected MIDlet() {
		final MicroEmulator platform = MIDletBridge.getMicroEmulator();
		if (platform == null || platform instanceof Host) {
			return;
		}
		MIDletBridge.setMicroEmulator(new Host(platform));
	}

	// Hands every call on to the platform, and restarts the registry once a MIDlet has exited.
	private static final class Host implements MicroEmulator {
		private final MicroEmulator platform;

		Host(MicroEmulator platform) {
			this.platform = platform;
		}

		public void notifyDestroyed(MIDletContext context) {
			platform.notifyDestroyed(context);
			Stack.restart();
		}

		public RecordStoreManager getRecordStoreManager() {
			return platform.getRecordStoreManager();
		}

		public Launcher getLauncher() {
			return platform.getLauncher();
		}

		public String getAppProperty(String key) {
			return platform.getAppProperty(key);
		}

		public InputStream getResourceAsStream(String name) {
			return platform.getResourceAsStream(name);
		}

		public void destroyMIDletContext(MIDletContext context) {
			platform.destroyMIDletContext(context);
		}

		public int checkPermission(String permission) {
			return platform.checkPermission(permission);
		}

		public boolean platformRequest(String url) {
			return platform.platformRequest(url);
		}
	}
}
