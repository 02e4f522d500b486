// Stand-in for the Java ME (CLDC Generic Connection Framework) API: a stream connection with content.
package javax.microedition.io;

public interface ContentConnection extends StreamConnection {
}
