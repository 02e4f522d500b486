// Stand-in for the BlackBerry device API: an ARC4 (RC4) key made of all the bytes of data.
package net.rim.device.api.crypto;

public final class ARC4Key {
    final byte[] key;

    public ARC4Key(byte[] data) {
        key = data.clone();
    }
}
