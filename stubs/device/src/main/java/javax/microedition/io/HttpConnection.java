// Stand-in for the Java ME (MIDP) API: an HTTP connection ("http://host:port/path").
package javax.microedition.io;

import java.io.IOException;

public interface HttpConnection extends ContentConnection {
    String GET = "GET";
    String POST = "POST";

    int HTTP_OK = 200;
    int HTTP_BAD_REQUEST = 400;
    int HTTP_NOT_FOUND = 404;
    int HTTP_PRECON_FAILED = 412;

    void setRequestMethod(String method) throws IOException;

    void setRequestProperty(String key, String value) throws IOException;

    int getResponseCode() throws IOException;
}
