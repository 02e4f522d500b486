// Stand-in for the Java ME (CLDC Generic Connection Framework) API: a connection.
package javax.microedition.io;

import java.io.IOException;

public interface Connection {
    void close() throws IOException;
}
