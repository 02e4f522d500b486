// Stand-in for the BlackBerry device API: a checked crypto exception.
package net.rim.device.api.crypto;

public class CryptoUnsupportedOperationException extends CryptoException {
}
