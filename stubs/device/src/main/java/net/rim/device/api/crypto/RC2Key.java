// Stand-in for the BlackBerry device API: an RC2 key of bitLength bits taken from data at offset.
package net.rim.device.api.crypto;

public final class RC2Key {
    final byte[] key;
    private final int effectiveBitLength;

    public RC2Key(byte[] data, int offset, int bitLength, int effectiveBitLength) {
        key = new byte[bitLength / 8];
        System.arraycopy(data, offset, key, 0, key.length);
        this.effectiveBitLength = effectiveBitLength;
    }

    public int getBitLength() {
        return key.length * 8;
    }

    public int getEffectiveBitLength() {
        return effectiveBitLength;
    }
}
