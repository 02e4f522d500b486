// Stand-in for the BlackBerry device API: removes a padding over a block decryptor engine; in the stand-in it
// builds the decrypting javax.crypto Cipher of the whole chain.
package net.rim.device.api.crypto;

import java.security.GeneralSecurityException;
import javax.crypto.Cipher;

public interface BlockUnformatterEngine {
    Cipher createCipher() throws GeneralSecurityException;
}
