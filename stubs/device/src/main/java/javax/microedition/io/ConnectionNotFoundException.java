// Stand-in for the Java ME (CLDC Generic Connection Framework) API: the connection type is not supported.
package javax.microedition.io;

import java.io.IOException;

public class ConnectionNotFoundException extends IOException {
    public ConnectionNotFoundException(String message) {
        super(message);
    }
}
