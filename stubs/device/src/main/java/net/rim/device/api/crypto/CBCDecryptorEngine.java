// Stand-in for the BlackBerry device API: cipher block chaining decryption over a block engine with an IV.
package net.rim.device.api.crypto;

import java.security.GeneralSecurityException;
import javax.crypto.Cipher;

public final class CBCDecryptorEngine implements BlockDecryptorEngine {
    private final BlockDecryptorEngine engine;
    private final InitializationVector iv;

    public CBCDecryptorEngine(BlockDecryptorEngine engine, InitializationVector iv) {
        this.engine = engine;
        this.iv = iv;
    }

    public Cipher createCipher(String padding, InitializationVector unused) throws GeneralSecurityException {
        return engine.createCipher(padding, iv);
    }
}
