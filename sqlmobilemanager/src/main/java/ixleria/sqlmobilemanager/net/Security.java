package ixleria.sqlmobilemanager.net;

import ixleria.sqlmobilemanager.frmHelpViewer;
import ixleria.sqlmobilemanager.net.enums.EncryptionLevel;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import net.rim.device.api.crypto.AESDecryptorEngine;
import net.rim.device.api.crypto.AESEncryptorEngine;
import net.rim.device.api.crypto.AESKey;
import net.rim.device.api.crypto.ARC4Key;
import net.rim.device.api.crypto.ARC4PseudoRandomSource;
import net.rim.device.api.crypto.BlockDecryptor;
import net.rim.device.api.crypto.BlockDecryptorEngine;
import net.rim.device.api.crypto.BlockEncryptor;
import net.rim.device.api.crypto.BlockEncryptorEngine;
import net.rim.device.api.crypto.CBCDecryptorEngine;
import net.rim.device.api.crypto.CBCEncryptorEngine;
import net.rim.device.api.crypto.InitializationVector;
import net.rim.device.api.crypto.PKCS5FormatterEngine;
import net.rim.device.api.crypto.PKCS5UnformatterEngine;
import net.rim.device.api.crypto.RC2DecryptorEngine;
import net.rim.device.api.crypto.RC2EncryptorEngine;
import net.rim.device.api.crypto.RC2Key;
import net.rim.device.api.crypto.TripleDESDecryptorEngine;
import net.rim.device.api.crypto.TripleDESEncryptorEngine;
import net.rim.device.api.crypto.TripleDESKey;

/**
 * Encrypts and decrypts the wire payload (and the stored cipher) at the levels of
 * enums.EncryptionLevel. The key comes from the MD5 hash of the cipher string; 3DES and AES
 * lengthen it with frmHelpViewer.cryptDeriveKey over SHA-1. The block ciphers run in CBC mode with
 * a zero IV and PKCS5 padding. Level 1 is the RC2 of frmHelpViewer.Encrypt.
 */
public class Security
{
	public static byte[] Encrypt( final String cipher, byte[] data, final int level) throws Exception
	{
		if (level == EncryptionLevel.None)
			return data;
		
		if (level == EncryptionLevel.RC2Bit40)
			return frmHelpViewer.Encrypt(cipher, data, level);
		
		byte[] hash = frmHelpViewer.calcHash( cipher.getBytes(), frmHelpViewer.HASH_TYPE_MD5 );
		byte[] iv = new byte[8];
		BlockEncryptorEngine encryptionEngine = null;
		
		switch (level)
		{
		case EncryptionLevel.RC2Bit128:
			encryptionEngine = new RC2EncryptorEngine(new RC2Key( hash, 0, 128, 128 ));
			break;
		case EncryptionLevel.RC4Bit128:
			return RC4(hash, data);
		case EncryptionLevel.TripleDesBit168:
			encryptionEngine = new TripleDESEncryptorEngine(new TripleDESKey(frmHelpViewer.cryptDeriveKey( hash, 24, frmHelpViewer.HASH_TYPE_SHA1 )));
			break;
		case EncryptionLevel.AESBit256:
			encryptionEngine = new AESEncryptorEngine(new AESKey(frmHelpViewer.cryptDeriveKey( hash, 32, frmHelpViewer.HASH_TYPE_SHA1 )));
			iv = new byte[16];
			break;
		default:
			throw new Exception("Unknown encryption level " + level);
		}
		
		final CBCEncryptorEngine cbcEngine = new CBCEncryptorEngine(encryptionEngine, new InitializationVector(iv));
		
		final PKCS5FormatterEngine formatterEngine = new PKCS5FormatterEngine(cbcEngine);
		
		final ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		
		final BlockEncryptor encryptor = new BlockEncryptor(formatterEngine, outputStream);
		
		encryptor.write(data);
		encryptor.close();
		
		return outputStream.toByteArray();
	}
	
	/**
	 * The inverse of Encrypt. A wrong cipher or level fails with an exception (bad padding) for the
	 * block ciphers; RC4 has no padding and gives back other bytes.
	 */
	public static byte[] Decrypt( final String cipher, byte[] data, final int level) throws Exception
	{
		if (level == EncryptionLevel.None)
			return data;
		
		byte[] hash = frmHelpViewer.calcHash( cipher.getBytes(), frmHelpViewer.HASH_TYPE_MD5 );
		byte[] iv = new byte[8];
		BlockDecryptorEngine decryptionEngine = null;
		
		switch (level)
		{
		case EncryptionLevel.RC2Bit40:
			// The key frmHelpViewer.Encrypt builds: the first five bytes of the MD5 hash of eleven
			// zero bytes (the cipher's hash only reaches bytes 11 to 15, which a 40-bit key leaves out).
			decryptionEngine = new RC2DecryptorEngine(new RC2Key( frmHelpViewer.calcHash( new byte[11], frmHelpViewer.HASH_TYPE_MD5 ), 0, 5 * 8, 5 * 8 ));
			break;
		case EncryptionLevel.RC2Bit128:
			decryptionEngine = new RC2DecryptorEngine(new RC2Key( hash, 0, 128, 128 ));
			break;
		case EncryptionLevel.RC4Bit128:
			return RC4(hash, data);
		case EncryptionLevel.TripleDesBit168:
			decryptionEngine = new TripleDESDecryptorEngine(new TripleDESKey(frmHelpViewer.cryptDeriveKey( hash, 24, frmHelpViewer.HASH_TYPE_SHA1 )));
			break;
		case EncryptionLevel.AESBit256:
			decryptionEngine = new AESDecryptorEngine(new AESKey(frmHelpViewer.cryptDeriveKey( hash, 32, frmHelpViewer.HASH_TYPE_SHA1 )));
			iv = new byte[16];
			break;
		default:
			throw new Exception("Unknown encryption level " + level);
		}
		
		final CBCDecryptorEngine cbcEngine = new CBCDecryptorEngine(decryptionEngine, new InitializationVector(iv));
		
		final PKCS5UnformatterEngine unformatterEngine = new PKCS5UnformatterEngine(cbcEngine);
		
		final BlockDecryptor decryptor = new BlockDecryptor(unformatterEngine, new ByteArrayInputStream(data));
		
		final ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		
		byte[] buffer = new byte[256];
		int bytesRead = 0;
		
		while ((bytesRead = decryptor.read(buffer, 0, buffer.length)) != -1)
		{
			outputStream.write(buffer, 0, bytesRead);
		}
		decryptor.close();
		
		return outputStream.toByteArray();
	}
	
	/**
	 * RC4 with the 16-byte key; the key stream is XORed over a copy of the data, so the same call
	 * encrypts and decrypts.
	 */
	private static byte[] RC4( byte[] key, byte[] data ) throws Exception
	{
		final ARC4PseudoRandomSource keyStream = new ARC4PseudoRandomSource(new ARC4Key(key));
		
		byte[] result = new byte[data.length];
		System.arraycopy(data, 0, result, 0, data.length);
		
		keyStream.xorBytes(result);
		
		return result;
	}
}
