// Stand-in for the BlackBerry device API: the ARC4 (RC4) key stream, handing on to javax.crypto's "ARCFOUR"
// cipher. xorBytes XORs the next bytes of the stream into the buffer, so the same call encrypts and decrypts.
package net.rim.device.api.crypto;

import java.security.GeneralSecurityException;
import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class ARC4PseudoRandomSource {
    private final Cipher cipher;

    public ARC4PseudoRandomSource(ARC4Key key) throws CryptoTokenException, CryptoUnsupportedOperationException {
        try {
            cipher = Cipher.getInstance("ARCFOUR");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.key, "ARCFOUR"));
        } catch (GeneralSecurityException e) {
            throw new CryptoUnsupportedOperationException();
        }
    }

    public void xorBytes(byte[] buffer) {
        byte[] out = cipher.update(buffer);
        if (out != null)
            System.arraycopy(out, 0, buffer, 0, out.length);
    }
}
