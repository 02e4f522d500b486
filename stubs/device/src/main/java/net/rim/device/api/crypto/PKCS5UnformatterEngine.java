// Stand-in for the BlackBerry device API: removes PKCS#5 padding over a block decryptor engine.
package net.rim.device.api.crypto;

import java.security.GeneralSecurityException;
import javax.crypto.Cipher;

public final class PKCS5UnformatterEngine implements BlockUnformatterEngine {
    private final BlockDecryptorEngine engine;

    public PKCS5UnformatterEngine(BlockDecryptorEngine engine) {
        this.engine = engine;
    }

    public Cipher createCipher() throws GeneralSecurityException {
        return engine.createCipher("PKCS5Padding", null);
    }
}
