package ixleria.sqlmobilemanager.utilities;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * A string to string map kept in the record store of the given name. The whole map is one record:
 * the entry count, then each key and value written with writeUTF. Changes stay in memory until
 * save() writes the record again.
 */
public class Preferences {
	private String mRecordStoreName;
	private Hashtable mHashtable;
	/**
	 * Id of the record that holds the map; 0 until the store has one (record ids start at 1).
	 */
	private int mRecordID = 0;

	public Preferences(String recordStoreName) throws RecordStoreException {
		mRecordStoreName = recordStoreName;
		mHashtable = new Hashtable();
		load();
	}

	/**
	 * Returns "" for a key that is not stored.
	 */
	public String get(String key) {
		String value = (String) mHashtable.get(key);
		return (value == null) ? "" : value;
	}

	public void put(String key, String value) {
		// Hashtable rejects a null key or value with NullPointerException, so delete() is the way
		// to clear an entry.
		mHashtable.put(key, value);
	}

	public void delete(String key) {
		mHashtable.remove(key);
	}

	/**
	 * The live table: changes made through it are written by the next save().
	 */
	public Hashtable getHashTable() {
		return mHashtable;
	}

	public void save() throws RecordStoreException {
		RecordStore recordStore = RecordStore.openRecordStore(mRecordStoreName, true);
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			DataOutputStream outputStream = new DataOutputStream(baos);
			// The count is written first because load() reads exactly that many key and value
			// pairs.
			outputStream.writeInt(mHashtable.size());
			Enumeration keys = mHashtable.keys();
			while (keys.hasMoreElements()) {
				String key = (String) keys.nextElement();
				outputStream.writeUTF(key);
				// writeUTF throws UTFDataFormatException, an IOException, for text longer than
				// 65535 encoded bytes; it is rethrown below as RecordStoreException.
				outputStream.writeUTF((String) mHashtable.get(key));
			}
			outputStream.close();
			byte[] data = baos.toByteArray();

			// another instance may have written the record since this one was loaded
			if (mRecordID == 0 && recordStore.getNumRecords() > 0)
				mRecordID = recordStore.enumerateRecords(null, null, false).nextRecordId();
			if (mRecordID == 0)
				mRecordID = recordStore.addRecord(data, 0, data.length);
			else
				recordStore.setRecord(mRecordID, data, 0, data.length);
		} catch (IOException e) {
			throw new RecordStoreException(e.getMessage());
		} finally {
			recordStore.closeRecordStore();
		}
	}

	private void load() throws RecordStoreException {
		RecordStore recordStore = RecordStore.openRecordStore(mRecordStoreName, true);
		try {
			// An empty store leaves the map empty and mRecordID at 0, so the first save() adds the
			// record.
			if (recordStore.getNumRecords() > 0) {
				RecordEnumeration records = recordStore.enumerateRecords(null, null, false);
				// Only the first record the enumeration returns is read.
				mRecordID = records.nextRecordId();
				DataInputStream inputStream = new DataInputStream(new ByteArrayInputStream(recordStore.getRecord(mRecordID)));
				int count = inputStream.readInt();
				for (int i = 0; i < count; i++) {
					String key = inputStream.readUTF();
					mHashtable.put(key, inputStream.readUTF());
				}
				inputStream.close();
			}
		} catch (IOException e) {
			throw new RecordStoreException(e.getMessage());
		} finally {
			recordStore.closeRecordStore();
		}
	}
}
