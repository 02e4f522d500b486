// Stand-in for the Java ME (CLDC Generic Connection Framework) API: a connection to read from.
package javax.microedition.io;

import java.io.DataInputStream;
import java.io.IOException;

public interface InputConnection extends Connection {
    DataInputStream openDataInputStream() throws IOException;
}
