// Stand-in for the BlackBerry device API: creates digests by name ("MD5", "SHA-1"), handing on to java.security.MessageDigest.
package net.rim.device.api.crypto;

import java.security.MessageDigest;

public class DigestFactory {
    public static Digest getInstance(String name) throws NoSuchAlgorithmException {
        final MessageDigest md;
        try {
            md = MessageDigest.getInstance(name);
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new NoSuchAlgorithmException();
        }
        return new Digest() {
            public void update(byte[] data) {
                md.update(data);
            }

            public byte[] getDigest() {
                return md.digest();
            }
        };
    }
}
