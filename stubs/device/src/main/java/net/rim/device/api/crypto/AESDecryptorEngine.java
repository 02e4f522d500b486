// Stand-in for the BlackBerry device API: AES decryption with 16-byte blocks, handing on to javax.crypto's "AES" cipher.
package net.rim.device.api.crypto;

import java.security.GeneralSecurityException;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class AESDecryptorEngine implements BlockDecryptorEngine {
    private final AESKey key;

    public AESDecryptorEngine(AESKey key) throws CryptoTokenException, CryptoUnsupportedOperationException {
        this.key = key;
    }

    /**
     * The BlackBerry engine decrypts blocks itself; this stub only builds a javax.crypto Cipher
     * instead.
     */
    public Cipher createCipher(String padding, InitializationVector iv) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("AES/" + (iv == null ? "ECB" : "CBC") + "/" + padding);
        SecretKeySpec keySpec = new SecretKeySpec(key.key, "AES");
        if (iv == null)
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
        else
            cipher.init(Cipher.DECRYPT_MODE, keySpec, new IvParameterSpec(iv.data));
        return cipher;
    }
}
