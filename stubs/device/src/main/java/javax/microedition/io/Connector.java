// Stand-in for the Java ME (CLDC Generic Connection Framework) API: opens "socket://host:port" as a
// SocketConnection over java.net.Socket and "http://host[:port][/path]" as an HttpConnection over
// java.net.HttpURLConnection. Device parameters after ';' (e.g. ";deviceside=false") are dropped.
// openCount() tells how many connections are open and not yet closed.
package javax.microedition.io;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;

public class Connector {
    private static int openConnections;

    public static Connection open(String name) throws IOException {
        int parameters = name.indexOf(';');
        String url = parameters < 0 ? name : name.substring(0, parameters);
        Connection connection;
        if (url.startsWith("socket://")) {
            String address = url.substring("socket://".length());
            int colon = address.lastIndexOf(':');
            connection = new SocketStream(new Socket(address.substring(0, colon),
                    Integer.parseInt(address.substring(colon + 1))));
        } else if (url.startsWith("http://")) {
            connection = new Http((HttpURLConnection) new URL(url).openConnection());
        } else {
            throw new ConnectionNotFoundException("unsupported connection: " + name);
        }
        synchronized (Connector.class) {
            openConnections++;
        }
        return connection;
    }

    public static synchronized int openCount() {
        return openConnections;
    }

    private static synchronized void closed() {
        openConnections--;
    }

    private static final class SocketStream implements SocketConnection {
        private final Socket socket;
        private boolean open = true;

        SocketStream(Socket socket) {
            this.socket = socket;
        }

        public DataInputStream openDataInputStream() throws IOException {
            return new DataInputStream(socket.getInputStream());
        }

        public OutputStream openOutputStream() throws IOException {
            return socket.getOutputStream();
        }

        /**
         * Closing here also shuts the streams taken from the socket, unlike Java ME, where open
         * streams keep the connection alive until they are closed.
         */
        public synchronized void close() throws IOException {
            if (open) {
                open = false;
                closed();
                socket.close();
            }
        }
    }

    private static final class Http implements HttpConnection {
        private final HttpURLConnection http;
        private boolean open = true;

        Http(HttpURLConnection http) {
            this.http = http;
        }

        public void setRequestMethod(String method) throws IOException {
            http.setRequestMethod(method);
        }

        public void setRequestProperty(String key, String value) {
            http.setRequestProperty(key, value);
        }

        public int getResponseCode() throws IOException {
            return http.getResponseCode();
        }

        public DataInputStream openDataInputStream() throws IOException {
            return new DataInputStream(http.getInputStream());
        }

        public OutputStream openOutputStream() throws IOException {
            http.setDoOutput(true);
            return http.getOutputStream();
        }

        public synchronized void close() {
            if (open) {
                open = false;
                http.disconnect();
                closed();
            }
        }
    }
}
