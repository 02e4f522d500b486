// Stand-in for the BlackBerry device API: an AES key made of all the bytes of data (16, 24 or 32).
package net.rim.device.api.crypto;

public final class AESKey {
    final byte[] key;

    public AESKey(byte[] data) {
        key = data.clone();
    }
}
