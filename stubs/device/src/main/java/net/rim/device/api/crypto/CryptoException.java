// Stand-in for the BlackBerry device API: common parent of the checked crypto exceptions.
package net.rim.device.api.crypto;

public class CryptoException extends Exception {
}
