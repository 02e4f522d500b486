// Stand-in for the BlackBerry device API: an output stream that encrypts what is written through a
// formatter engine chain and writes the ciphertext to the wrapped stream (the last block on close).
package net.rim.device.api.crypto;

import java.io.IOException;
import java.io.OutputStream;
import java.security.GeneralSecurityException;
import javax.crypto.CipherOutputStream;

public class BlockEncryptor extends OutputStream {
    private final CipherOutputStream out;

    public BlockEncryptor(BlockFormatterEngine engine, OutputStream output) throws GeneralSecurityException {
        out = new CipherOutputStream(output, engine.createCipher());
    }

    public void write(int b) throws IOException {
        out.write(b);
    }

    public void write(byte[] data, int offset, int length) throws IOException {
        out.write(data, offset, length);
    }

    public void close() throws IOException {
        out.close();
    }
}
