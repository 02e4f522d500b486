// Stand-in for the Java ME (MIDP) API: a TCP socket connection ("socket://host:port").
package javax.microedition.io;

public interface SocketConnection extends StreamConnection {
}
