/*
 * Stand-in for the multi-MIDlet host's runtime class lib.RecordStore: both renamed openers open
 * the MIDP record store of that name.
 */
package lib;

import javax.microedition.rms.RecordStoreException;

public final class RecordStore {
	public static javax.microedition.rms.RecordStore cpenRecordStore(String name, boolean create) throws RecordStoreException {
		return javax.microedition.rms.RecordStore.openRecordStore(name, create);
	}

	public static javax.microedition.rms.RecordStore bpenRecordStore(String name, boolean create) throws RecordStoreException {
		return javax.microedition.rms.RecordStore.openRecordStore(name, create);
	}
}
