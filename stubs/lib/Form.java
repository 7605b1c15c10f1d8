/*
 * Stand-in for the multi-MIDlet host's runtime class lib.Form: a javax.microedition.lcdui.Form.
 */
package lib;

public class Form extends javax.microedition.lcdui.Form {
	public Form(String title) {
		super(title);
	}
}
