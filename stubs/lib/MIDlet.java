/*
 * Stand-in for the multi-MIDlet host's runtime class lib.MIDlet: a javax.microedition.midlet.MIDlet
 * whose exit (notifyDestroyed) is followed by the host's restart of the static registry.
 */
package lib;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public abstract class MIDlet extends javax.microedition.midlet.MIDlet {
	// Wraps MicroEmulator's bridge to the platform once for the classes of this MIDlet. The bridge
	// is reached through the platform's class loader, since MicroEmulator may load these classes in
	// a loader of their own.
	protected MIDlet() {
		try {
			ClassLoader loader = javax.microedition.midlet.MIDlet.class.getClassLoader();
			Class bridge = Class.forName("org.microemu.MIDletBridge", true, loader);
			Class platformType = Class.forName("org.microemu.MicroEmulator", true, loader);
			Object platform = bridge.getMethod("getMicroEmulator").invoke(null);
			if (platform == null || Proxy.isProxyClass(platform.getClass()) && Proxy.getInvocationHandler(platform) instanceof Host) {
				return;
			}
			Object host = Proxy.newProxyInstance(loader, new Class[] {platformType}, new Host(platform));
			bridge.getMethod("setMicroEmulator", new Class[] {platformType}).invoke(null, new Object[] {host});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Hands every call on to the platform, and restarts the registry once a MIDlet has exited.
	private static final class Host implements InvocationHandler {
		private final Object platform;

		Host(Object platform) {
			this.platform = platform;
		}

		public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
			Object result = method.invoke(platform, args);
			if (method.getName().equals("notifyDestroyed")) {
				Stack.restart();
			}
			return result;
		}
	}
}
