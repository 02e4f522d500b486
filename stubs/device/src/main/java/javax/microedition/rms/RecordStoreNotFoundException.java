// Stand-in for the Java ME (MIDP record management) API: the named record store does not exist.
package javax.microedition.rms;

public class RecordStoreNotFoundException extends RecordStoreException {
    public RecordStoreNotFoundException(String message) {
        super(message);
    }
}
