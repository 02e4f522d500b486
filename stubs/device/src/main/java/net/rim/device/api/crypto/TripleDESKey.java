// Stand-in for the BlackBerry device API: a triple DES key made of the 24 bytes of data (parity bits ignored).
package net.rim.device.api.crypto;

public final class TripleDESKey {
    final byte[] key;

    public TripleDESKey(byte[] data) {
        key = new byte[24];
        System.arraycopy(data, 0, key, 0, key.length);
    }
}
