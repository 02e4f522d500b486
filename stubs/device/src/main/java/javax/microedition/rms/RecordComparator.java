// Stand-in for the Java ME (MIDP record management) API: orders records of an enumeration. The
// stand-in applies none (callers pass null); records come in id order.
package javax.microedition.rms;

public interface RecordComparator {
}
