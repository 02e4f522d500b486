// Stand-in for the BlackBerry device API: a block cipher engine. In the stand-in an engine builds the
// encrypting javax.crypto Cipher for itself with the given padding, chained (CBC) when an IV is given.
package net.rim.device.api.crypto;

import java.security.GeneralSecurityException;
import javax.crypto.Cipher;

public interface BlockEncryptorEngine {
    Cipher createCipher(String padding, InitializationVector iv) throws GeneralSecurityException;
}
