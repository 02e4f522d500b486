// Stand-in for the BlackBerry device API: PKCS#5 padding over a block engine.
package net.rim.device.api.crypto;

import java.security.GeneralSecurityException;
import javax.crypto.Cipher;

public final class PKCS5FormatterEngine implements BlockFormatterEngine {
    private final BlockEncryptorEngine engine;

    public PKCS5FormatterEngine(BlockEncryptorEngine engine) {
        this.engine = engine;
    }

    public Cipher createCipher() throws GeneralSecurityException {
        return engine.createCipher("PKCS5Padding", null);
    }
}
