// Stand-in for the Java ME (MIDP record management) API: selects records of an enumeration. The
// stand-in applies none (callers pass null).
package javax.microedition.rms;

public interface RecordFilter {
}
