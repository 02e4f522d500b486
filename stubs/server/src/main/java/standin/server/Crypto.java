// Stand-in for the enterprise server the client talks to: the body encryption of the wire
// protocol, levels 0-5 (the same algorithms as the app's net.Security).
package standin.server;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.RC2ParameterSpec;
import javax.crypto.spec.SecretKeySpec;

final class Crypto {
    private Crypto() {}

    static byte[] encrypt(int level, String cipher, byte[] data) throws Exception {
        return run(Cipher.ENCRYPT_MODE, level, cipher, data);
    }

    static byte[] decrypt(int level, String cipher, byte[] data) throws Exception {
        return run(Cipher.DECRYPT_MODE, level, cipher, data);
    }

    private static byte[] run(int mode, int level, String cipher, byte[] data) throws Exception {
        if (level == 0) return data;
        byte[] hash = MessageDigest.getInstance("MD5").digest(cipher.getBytes(StandardCharsets.UTF_8));
        Cipher c;
        switch (level) {
            case 1: {
                byte[] b = MessageDigest.getInstance("MD5").digest(new byte[11]);
                System.arraycopy(hash, 11, b, 11, 5);
                byte[] key = new byte[5];
                System.arraycopy(b, 0, key, 0, 5);
                c = Cipher.getInstance("RC2/CBC/PKCS5Padding");
                c.init(mode, new SecretKeySpec(key, "RC2"), new RC2ParameterSpec(40, new byte[8]));
                break;
            }
            case 2:
                c = Cipher.getInstance("RC2/CBC/PKCS5Padding");
                c.init(mode, new SecretKeySpec(hash, "RC2"), new RC2ParameterSpec(128, new byte[8]));
                break;
            case 3:
                c = Cipher.getInstance("ARCFOUR");
                c.init(mode, new SecretKeySpec(hash, "ARCFOUR"));
                break;
            case 4:
                c = Cipher.getInstance("DESede/CBC/PKCS5Padding");
                c.init(mode, new SecretKeySpec(derive(hash, 24), "DESede"), new IvParameterSpec(new byte[8]));
                break;
            case 5:
                c = Cipher.getInstance("AES/CBC/PKCS5Padding");
                c.init(mode, new SecretKeySpec(derive(hash, 32), "AES"), new IvParameterSpec(new byte[16]));
                break;
            default:
                throw new IllegalArgumentException("encryption level " + level);
        }
        return c.doFinal(data);
    }

    private static byte[] derive(byte[] key, int size) throws Exception {
        byte[] b1 = new byte[64], b2 = new byte[64];
        for (int i = 0; i < 64; i++) {
            b1[i] = 0x36;
            b2[i] = 0x5C;
        }
        for (int i = 0; i < key.length; i++) {
            b1[i] ^= key[i];
            b2[i] ^= key[i];
        }
        byte[] h1 = MessageDigest.getInstance("SHA-1").digest(b1);
        byte[] h2 = MessageDigest.getInstance("SHA-1").digest(b2);
        byte[] out = new byte[size];
        for (int i = 0; i < size; i++) out[i] = i < 20 ? h1[i] : h2[i - 20];
        return out;
    }
}
