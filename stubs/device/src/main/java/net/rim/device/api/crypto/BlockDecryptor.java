// Stand-in for the BlackBerry device API: an input stream that reads ciphertext from the wrapped stream and
// gives back the plaintext through an unformatter engine chain. A bad padding fails the read with an IOException.
package net.rim.device.api.crypto;

import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import javax.crypto.CipherInputStream;

public class BlockDecryptor extends InputStream {
    private final CipherInputStream in;

    public BlockDecryptor(BlockUnformatterEngine engine, InputStream input) throws GeneralSecurityException {
        in = new CipherInputStream(input, engine.createCipher());
    }

    public int read() throws IOException {
        return in.read();
    }

    public int read(byte[] buffer, int offset, int length) throws IOException {
        return in.read(buffer, offset, length);
    }

    public void close() throws IOException {
        in.close();
    }
}
