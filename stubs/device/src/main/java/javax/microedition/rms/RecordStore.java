// Stand-in for the Java ME (MIDP record management) API: a named store of byte-array records with
// ids 1, 2, ... (never reused). Each store is the file <name, URL-encoded>.rms under the folder named
// by the system property "device.store" (default ./device-store), rewritten on every change as
// DataOutputStream data: next id, record count, then per record id, length and bytes.
// Opening an open store again returns the same object; it stays open until closed as often.
package javax.microedition.rms;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Hashtable;
import java.util.Map;
import java.util.TreeMap;

public class RecordStore {
    private static final Hashtable<String, RecordStore> openStores = new Hashtable<String, RecordStore>();

    private final String name;
    private final File file;
    private final TreeMap<Integer, byte[]> records = new TreeMap<Integer, byte[]>();
    private int nextId = 1;
    private int openCount;

    private RecordStore(String name) {
        this.name = name;
        this.file = fileOf(name);
    }

    private static File fileOf(String name) {
        File folder = new File(System.getProperty("device.store", "./device-store"));
        return new File(folder, URLEncoder.encode(name, StandardCharsets.UTF_8) + ".rms");
    }

    public static synchronized RecordStore openRecordStore(String name, boolean createIfNecessary)
            throws RecordStoreException {
        RecordStore store = openStores.get(name);
        if (store == null) {
            store = new RecordStore(name);
            if (store.file.exists()) {
                store.load();
            } else if (createIfNecessary) {
                store.save();
            } else {
                throw new RecordStoreNotFoundException(name);
            }
            openStores.put(name, store);
        }
        store.openCount++;
        return store;
    }

    public static synchronized void deleteRecordStore(String name) throws RecordStoreException {
        // The store is dropped and its file deleted even while it is open, unlike MIDP, which
        // throws RecordStoreException for a store still open.
        openStores.remove(name);
        File file = fileOf(name);
        if (!file.exists()) {
            throw new RecordStoreNotFoundException(name);
        }
        if (!file.delete()) {
            throw new RecordStoreException("cannot delete " + file);
        }
    }

    /**
     * Nothing checks that the store is open; MIDP throws RecordStoreNotOpenException here and in
     * the record methods of a closed store, which this stub keeps serving.
     */
    public void closeRecordStore() throws RecordStoreException {
        synchronized (RecordStore.class) {
            if (--openCount == 0) {
                openStores.remove(name);
            }
        }
    }

    public synchronized int getNumRecords() throws RecordStoreException {
        return records.size();
    }

    public synchronized byte[] getRecord(int recordId) throws RecordStoreException {
        return record(recordId).clone();
    }

    public synchronized int addRecord(byte[] data, int offset, int numBytes) throws RecordStoreException {
        int id = nextId++;
        records.put(id, copy(data, offset, numBytes));
        save();
        return id;
    }

    public synchronized void setRecord(int recordId, byte[] newData, int offset, int numBytes)
            throws RecordStoreException {
        record(recordId);
        records.put(recordId, copy(newData, offset, numBytes));
        save();
    }

    /**
     * keepUpdated is ignored: with it true MIDP keeps the enumeration in step with later changes,
     * while this snapshot never changes.
     */
    public synchronized RecordEnumeration enumerateRecords(RecordFilter filter, RecordComparator comparator,
            boolean keepUpdated) throws RecordStoreException {
        int[] ids = new int[records.size()];
        byte[][] data = new byte[ids.length][];
        int i = 0;
        for (Map.Entry<Integer, byte[]> entry : records.entrySet()) {
            ids[i] = entry.getKey();
            data[i] = entry.getValue();
            i++;
        }
        return new RecordEnumeration(ids, data);
    }

    private byte[] record(int recordId) throws RecordStoreException {
        byte[] data = records.get(recordId);
        if (data == null) {
            // MIDP throws the subclass InvalidRecordIDException for an unknown id; this stub
            // throws a plain RecordStoreException.
            throw new RecordStoreException("invalid record id " + recordId + " in " + name);
        }
        return data;
    }

    private static byte[] copy(byte[] data, int offset, int numBytes) {
        byte[] copy = new byte[numBytes];
        if (numBytes > 0) {
            System.arraycopy(data, offset, copy, 0, numBytes);
        }
        return copy;
    }

    private void load() throws RecordStoreException {
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            nextId = in.readInt();
            int count = in.readInt();
            for (int i = 0; i < count; i++) {
                int id = in.readInt();
                byte[] data = new byte[in.readInt()];
                in.readFully(data);
                records.put(id, data);
            }
        } catch (IOException e) {
            throw new RecordStoreException("cannot read " + file + ": " + e);
        }
    }

    private void save() throws RecordStoreException {
        file.getParentFile().mkdirs();
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file))) {
            out.writeInt(nextId);
            out.writeInt(records.size());
            for (Map.Entry<Integer, byte[]> entry : records.entrySet()) {
                out.writeInt(entry.getKey());
                out.writeInt(entry.getValue().length);
                out.write(entry.getValue());
            }
        } catch (IOException e) {
            throw new RecordStoreException("cannot write " + file + ": " + e);
        }
    }
}
