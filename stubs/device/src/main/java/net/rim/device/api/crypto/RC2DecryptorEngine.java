// Stand-in for the BlackBerry device API: RC2 decryption, handing on to javax.crypto's "RC2" cipher.
package net.rim.device.api.crypto;

import java.security.GeneralSecurityException;
import javax.crypto.Cipher;
import javax.crypto.spec.RC2ParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class RC2DecryptorEngine implements BlockDecryptorEngine {
    private final RC2Key key;

    public RC2DecryptorEngine(RC2Key key) throws CryptoTokenException, CryptoUnsupportedOperationException {
        this.key = key;
    }

    /**
     * This stub picks CBC itself when given an IV; on the device, CBC comes from a separate
     * CBCDecryptorEngine.
     */
    public Cipher createCipher(String padding, InitializationVector iv) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("RC2/" + (iv == null ? "ECB" : "CBC") + "/" + padding);
        RC2ParameterSpec params = iv == null
                ? new RC2ParameterSpec(key.getEffectiveBitLength())
                : new RC2ParameterSpec(key.getEffectiveBitLength(), iv.data);
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.key, "RC2"), params);
        return cipher;
    }
}
