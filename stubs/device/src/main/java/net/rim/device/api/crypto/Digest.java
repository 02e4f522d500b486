// Stand-in for the BlackBerry device API: a message digest.
package net.rim.device.api.crypto;

public interface Digest {
    void update(byte[] data);

    byte[] getDigest();
}
