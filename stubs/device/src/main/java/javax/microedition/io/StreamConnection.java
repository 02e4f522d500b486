// Stand-in for the Java ME (CLDC Generic Connection Framework) API: a two-way stream connection.
package javax.microedition.io;

public interface StreamConnection extends InputConnection, OutputConnection {
}
