// Stand-in for the enterprise server the client talks to: listens on 127.0.0.1, reads one TCP
// frame or one HTTP POST per connection, decrypts it, lets Handler answer from the H2 state and
// writes the reply framed the way the client's TCP and HTTP readers expect.
package standin.server;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public final class Main {
    private final List<ServerSocket> sockets = new ArrayList<>();
    private final Handler handler;
    private final int level;
    private final String cipher;

    private Main(Handler handler, int level, String cipher) {
        this.handler = handler;
        this.level = level;
        this.cipher = cipher;
    }

    public static void main(String[] args) throws Exception {
        int level = 0;
        String cipher = "";
        List<Integer> ports = new ArrayList<>();
        for (int i = 0; i < args.length; i++) {
            if (args[i].equals("--level")) level = Integer.parseInt(args[++i]);
            else if (args[i].equals("--cipher")) cipher = args[++i];
            else ports.add(Integer.parseInt(args[i]));
        }
        if (ports.isEmpty()) ports.add(8000);
        start(ports.stream().mapToInt(Integer::intValue).toArray(), level, cipher);
    }

    /** Starts a stand-in with its own fresh state on one port (0 = any free port). */
    public static Main start(int port, int level, String cipher) throws Exception {
        return start(new int[] {port}, level, cipher);
    }

    /** Starts a stand-in with one fresh state answering on every given port. */
    public static Main start(int[] ports, int level, String cipher) throws Exception {
        Main m = new Main(new Handler(), level, cipher);
        for (int p : ports) {
            ServerSocket ss = new ServerSocket(p, 50, InetAddress.getByName("127.0.0.1"));
            m.sockets.add(ss);
            Thread t = new Thread(() -> m.accept(ss), "standin-accept-" + ss.getLocalPort());
            t.setDaemon(p == 0);
            t.start();
        }
        StringBuilder sb = new StringBuilder();
        for (ServerSocket ss : m.sockets) sb.append(sb.length() == 0 ? "" : ",").append(ss.getLocalPort());
        System.out.println("server stand-in listening on 127.0.0.1:" + sb + " (level " + level + ")");
        return m;
    }

    /** The (first) port this stand-in listens on. */
    public int getPort() {
        return sockets.get(0).getLocalPort();
    }

    public void stop() {
        for (ServerSocket ss : sockets) {
            try {
                ss.close();
            } catch (IOException ignored) {
            }
        }
        handler.close();
    }

    private void accept(ServerSocket ss) {
        while (!ss.isClosed()) {
            try {
                Socket s = ss.accept();
                Thread t = new Thread(() -> serve(s), "standin-conn");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                if (!ss.isClosed()) e.printStackTrace();
            }
        }
    }

    private void serve(Socket s) {
        try (s) {
            DataInputStream in = new DataInputStream(s.getInputStream());
            OutputStream out = s.getOutputStream();
            byte[] head = new byte[4];
            in.readFully(head);
            boolean http = new String(head, StandardCharsets.ISO_8859_1).equals("POST");
            byte[] payload;
            if (http) {
                byte[] body = readHttpBody(in);
                int i = indexOf(body, "<data>".getBytes(StandardCharsets.ISO_8859_1)) + 6;
                int len = le32(body, i);
                payload = new byte[len];
                System.arraycopy(body, i + 4, payload, 0, len);
            } else {
                payload = new byte[le32(head, 0)];
                in.readFully(payload);
            }
            // payload: type, flag, source id \0, destination id \0, encrypted body
            int p = 2;
            int srcStart = p;
            while (payload[p] != 0) p++;
            String src = new String(payload, srcStart, p - srcStart, StandardCharsets.ISO_8859_1);
            int dstStart = ++p;
            while (payload[p] != 0) p++;
            String dst = new String(payload, dstStart, p - dstStart, StandardCharsets.ISO_8859_1);
            p++;
            byte[] enc = new byte[payload.length - p];
            System.arraycopy(payload, p, enc, 0, enc.length);

            byte[] reply;
            boolean decryptFailed = false;
            try {
                String request = new String(Crypto.decrypt(level, cipher, enc), StandardCharsets.UTF_8);
                reply = Crypto.encrypt(level, cipher, handler.handle(request).getBytes(StandardCharsets.UTF_8));
            } catch (java.security.GeneralSecurityException e) {
                decryptFailed = true;
                reply = Crypto.encrypt(level, cipher, "\u0004Unable to decrypt the request.".getBytes(StandardCharsets.UTF_8));
            }

            ByteArrayOutputStream frame = new ByteArrayOutputStream();
            if (http) {
                // The client's HTTP reader keeps the first 4 bytes of the packet zero and reads
                // the rest as metadata + body, so no TCP-style prefix here; the metadata block
                // pads the packet to the 36 bytes it insists on.
                byte[] meta = "<metadata>-----------<\\metadata>".getBytes(StandardCharsets.ISO_8859_1);
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                body.write("<data>".getBytes(StandardCharsets.ISO_8859_1));
                body.write(le32bytes(4 + meta.length + reply.length));
                body.write(meta);
                body.write(reply);
                body.write("</data>".getBytes(StandardCharsets.ISO_8859_1));
                frame.write(("HTTP/1.1 200 OK\r\nContent-Type: application/octet-stream\r\nContent-Length: " + body.size()
                        + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
                body.writeTo(frame);
            } else {
                ByteArrayOutputStream pl = new ByteArrayOutputStream();
                pl.write(2);
                pl.write(decryptFailed ? '1' : '0');
                pl.write(dst.getBytes(StandardCharsets.ISO_8859_1));
                pl.write(0);
                pl.write(src.getBytes(StandardCharsets.ISO_8859_1));
                pl.write(0);
                if (!decryptFailed) pl.write(reply);
                frame.write(le32bytes(pl.size()));
                pl.writeTo(frame);
            }
            out.write(frame.toByteArray());
            out.flush();
            s.shutdownOutput();
            // wait for the client to close before closing our side
            s.setSoTimeout(5000);
            try {
                while (in.read() >= 0) { }
            } catch (IOException ignored) {
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static byte[] readHttpBody(InputStream in) throws IOException {
        ByteArrayOutputStream headers = new ByteArrayOutputStream();
        while (!headers.toString(StandardCharsets.ISO_8859_1).endsWith("\r\n\r\n")) {
            int c = in.read();
            if (c < 0) throw new IOException("end of stream in HTTP headers");
            headers.write(c);
        }
        int length = 0;
        for (String line : headers.toString(StandardCharsets.ISO_8859_1).split("\r\n")) {
            int colon = line.indexOf(':');
            if (colon > 0 && line.substring(0, colon).trim().equalsIgnoreCase("Content-Length"))
                length = Integer.parseInt(line.substring(colon + 1).trim());
        }
        byte[] body = new byte[length];
        new DataInputStream(in).readFully(body);
        return body;
    }

    private static int indexOf(byte[] a, byte[] b) {
        for (int i = 0; i + b.length <= a.length; i++) {
            int j = 0;
            while (j < b.length && a[i + j] == b[j]) j++;
            if (j == b.length) return i;
        }
        throw new IllegalArgumentException("no <data> in the HTTP body");
    }

    private static int le32(byte[] b, int i) {
        return (b[i] & 0xff) | (b[i + 1] & 0xff) << 8 | (b[i + 2] & 0xff) << 16 | (b[i + 3] & 0xff) << 24;
    }

    private static byte[] le32bytes(int v) {
        return new byte[] {(byte) v, (byte) (v >> 8), (byte) (v >> 16), (byte) (v >> 24)};
    }
}
