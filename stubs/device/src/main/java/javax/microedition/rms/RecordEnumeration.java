// Stand-in for the Java ME (MIDP record management) API: walks the records of a store, in id order,
// as they were when the enumeration was made.
package javax.microedition.rms;

public class RecordEnumeration {
    private final int[] ids;
    private final byte[][] records;
    private int next;

    RecordEnumeration(int[] ids, byte[][] records) {
        this.ids = ids;
        this.records = records;
    }

    public boolean hasNextElement() {
        return next < ids.length;
    }

    public int numRecords() {
        return ids.length;
    }

    public int nextRecordId() throws RecordStoreException {
        if (next >= ids.length) {
            // MIDP throws the subclass InvalidRecordIDException here.
            throw new RecordStoreException("no more records");
        }
        return ids[next++];
    }

    public byte[] nextRecord() throws RecordStoreException {
        if (next >= ids.length) {
            throw new RecordStoreException("no more records");
        }
        return records[next++].clone();
    }
}
