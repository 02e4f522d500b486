// Stand-in for the Java ME (MIDP record management) API: a record store operation failed.
package javax.microedition.rms;

public class RecordStoreException extends Exception {
    public RecordStoreException() {
        super();
    }

    public RecordStoreException(String message) {
        super(message);
    }
}
