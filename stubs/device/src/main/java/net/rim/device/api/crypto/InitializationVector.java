// Stand-in for the BlackBerry device API: an initialization vector.
package net.rim.device.api.crypto;

public final class InitializationVector {
    final byte[] data;

    public InitializationVector(byte[] data) {
        this.data = data.clone();
    }
}
