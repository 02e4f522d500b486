// Stand-in for the BlackBerry device API: a padding formatter over a block cipher engine; in the
// stand-in it builds the encrypting javax.crypto Cipher of the whole chain.
package net.rim.device.api.crypto;

import java.security.GeneralSecurityException;
import javax.crypto.Cipher;

public interface BlockFormatterEngine {
    Cipher createCipher() throws GeneralSecurityException;
}
