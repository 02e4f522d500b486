// Stand-in for the Java ME (CLDC Generic Connection Framework) API: a connection to write to.
package javax.microedition.io;

import java.io.IOException;
import java.io.OutputStream;

public interface OutputConnection extends Connection {
    OutputStream openOutputStream() throws IOException;
}
