// Stand-in for the BlackBerry device API: triple DES decryption, handing on to javax.crypto's "DESede" cipher.
package net.rim.device.api.crypto;

import java.security.GeneralSecurityException;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class TripleDESDecryptorEngine implements BlockDecryptorEngine {
    private final TripleDESKey key;

    public TripleDESDecryptorEngine(TripleDESKey key) throws CryptoTokenException, CryptoUnsupportedOperationException {
        this.key = key;
    }

    /**
     * This stub switches to CBC itself when given an IV; on the device, a separate
     * CBCDecryptorEngine supplies CBC.
     */
    public Cipher createCipher(String padding, InitializationVector iv) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("DESede/" + (iv == null ? "ECB" : "CBC") + "/" + padding);
        SecretKeySpec keySpec = new SecretKeySpec(key.key, "DESede");
        if (iv == null)
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
        else
            cipher.init(Cipher.DECRYPT_MODE, keySpec, new IvParameterSpec(iv.data));
        return cipher;
    }
}
