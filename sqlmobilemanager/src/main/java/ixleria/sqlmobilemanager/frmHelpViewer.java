/*
 * Screen holding two separate pieces: static helpers that hash bytes with MD5 or SHA-1, derive key
 * bytes from two hashes, and RC2-encrypt data under a key taken from a pass string; and an
 * interactive view whose six xform fields feed the transform of the font used to draw sample text.
 * The Encrypt menu item parses those fields into xform and invalidates the screen, and paint
 * rebuilds the font from xform on every repaint. The constructor and onClose register and
 * unregister the screen with the application wrapper when one is given.
 */
package ixleria.sqlmobilemanager;

import ixleria.sqlmobilemanager.net.ApplicationWrapper;

import java.io.ByteArrayOutputStream;

import net.rim.device.api.crypto.BlockEncryptor;
import net.rim.device.api.crypto.CBCEncryptorEngine;
import net.rim.device.api.crypto.CryptoTokenException;
import net.rim.device.api.crypto.CryptoUnsupportedOperationException;
import net.rim.device.api.crypto.Digest;
import net.rim.device.api.crypto.DigestFactory;
import net.rim.device.api.crypto.InitializationVector;
import net.rim.device.api.crypto.NoSuchAlgorithmException;
import net.rim.device.api.crypto.PKCS5FormatterEngine;
import net.rim.device.api.crypto.RC2EncryptorEngine;
import net.rim.device.api.crypto.RC2Key;
import net.rim.device.api.ui.Font;
import net.rim.device.api.ui.Graphics;
import net.rim.device.api.ui.MenuItem;
import net.rim.device.api.ui.component.BasicEditField;
import net.rim.device.api.ui.component.ButtonField;
import net.rim.device.api.ui.component.EditField;
import net.rim.device.api.ui.component.Menu;

public class frmHelpViewer extends BaseScreen
{
	BasicEditField txtCipher=null;
	BasicEditField txtData =null;

	BasicEditField txtxform0= null;
	BasicEditField txtxform1= null;
	BasicEditField txtxform2= null;
	BasicEditField txtxform3= null;
	BasicEditField txtxform4= null;
	BasicEditField txtxform5= null;
	ButtonField cmdEncrypt =null;
	EditField txt = null;
	/**
	 * Font transform array read by paint; the menu item replaces it as a whole, and the
	 * constructor seeds it to match the edit fields' starting text.
	 */
	int[] xform=new int[6];

	private static String _PassPhrase;
	
	ApplicationWrapper _app=null;
	
	public static final int HASH_TYPE_MD5 = 1;
	public static final int HASH_TYPE_SHA1 = 2;
	private MenuItem _Encrypt = new EncryptMenuItem( this,"Encrypt", 200000, 10 );

	/**
	 * calcHash
	 *
	 *
	 * @param data byte[]
	 *
	 * @return byte[]
	 *
	 * @throws NoSuchAlgorithmException
	 */
	public static byte[] calcHash( byte[] data, int algorithmType )
			throws NoSuchAlgorithmException
	{
		// Unsalted form: passes a null salt, so only data is hashed.
		return calcHash( data, null, algorithmType );
	}


	/**
	 * Fills two 64-byte blocks with 0x36 and 0x5C, XORs the key into both, hashes each, and joins
	 * the two digests. key must be at most 64 bytes, and size at most twice the digest length (32
	 * for MD5, 40 for SHA-1), or an array index fails.
	 */
	public static byte[] cryptDeriveKey( byte[] key, int size, int algorithmType ) throws Exception
	{
		byte[] buffer1 = new byte[64];
		byte[] buffer2 = new byte[64];

		// Initialize buffer
		net.rim.device.api.util.Arrays.fill(buffer1,(byte)0x36);
		net.rim.device.api.util.Arrays.fill(buffer2,(byte)0x5C);

		for( int i = 0; i < key.length; i++ )
		{
			buffer1[i] ^= key[i];
			buffer2[i] ^= key[i];
		}

		try
		{
			buffer1 = frmHelpViewer.calcHash(buffer1,algorithmType);
			buffer2 = frmHelpViewer.calcHash(buffer2,algorithmType);

		}
		catch( NoSuchAlgorithmException exc )
		{
			throw new Exception( "No such alorithm");
		}

		final byte[] derivedKey = new byte[size];

		// With MD5 and size 24, bytes 0 to 15 come from the first digest and bytes 16 to 23 from
		// the first eight bytes of the second.
		for( int i = 0; i < size; i++ )
		{
			if( i < buffer1.length )
				derivedKey[i] = buffer1[i];
			else
				derivedKey[i] = buffer2[i - buffer1.length];
		}
		return derivedKey;
	}
	/**
	 * calcHash
	 *
	 *
	 * @param data byte[]
	 * @param salt byte[]
	 *
	 * @return byte[]
	 *
	 * @throws NoSuchAlgorithmException
	 */
	public static byte[] calcHash( byte[] data, byte[] salt, int algorithmType ) throws NoSuchAlgorithmException
	{
		 Digest md = null;


		// Any type other than the two constants throws NoSuchAlgorithmException before anything is
		// hashed.
		if( HASH_TYPE_MD5 == algorithmType )
		{

			md = DigestFactory.getInstance( "MD5" );
		}
		else if( HASH_TYPE_SHA1 == algorithmType )
		{
			md = DigestFactory.getInstance( "SHA-1" );
		}
		else
		{
			throw new NoSuchAlgorithmException();
		}

		md.update( data );

		// The salt is hashed after the data, so the result equals the hash of data followed by
		// salt.
		if( salt != null )
		{
			md.update( salt );
		}

		return md.getDigest();
	}
	/**
	 * Encrypt
	 *
	 *
	 *
	 * @param cipher String
	 * @param data byte[]
	 * @param level int
	 *
	 * @return byte[]
	 *
	 * @throws Exception
	 */
	public static byte[] Encrypt( final String cipher, byte[] data, final int level) throws Exception
	{
		final String strUTF8 = new String(data);
		
		// UTF-8 byte order mark as read into single-byte characters
		char[] BOM = new char[]{'\u00ef', '\u00bb', '\u00bf'};
		final String strBOM=new String(BOM);
		
		// When the default encoding maps each byte to one character, a UTF-8 byte order mark shows
		// as these three characters and is dropped before encryption; data of exactly three
		// characters is kept, since the test needs more than three.
		final boolean blnEquals =(strUTF8.length()>3) && strUTF8.substring(0, 3).equals(strBOM);
		
		if (blnEquals)
    		data = strUTF8.substring(3).getBytes();
		else
			data = strUTF8.getBytes();

		byte[] iv = null;
		RC2Key key = null;
		RC2EncryptorEngine encryptionEngine = null;
		CBCEncryptorEngine cbcEngine = null;
		byte[] hash = null;

		// The IV is all zeros, so the same data under the same cipher string always gives the same
		// output.
		iv = new byte[8];
		net.rim.device.api.util.Arrays.fill(iv,(byte)0);

		// Derive Key
		hash = calcHash( cipher.getBytes(), HASH_TYPE_MD5 );

		byte []keyBytes = new byte[16];

		final byte [] _key = new byte[11];

		// MD5 of eleven zero bytes, with its last five bytes taken from the cipher's hash
		keyBytes = calcHash( _key, HASH_TYPE_MD5 );

		// keyBytes holds the MD5 of eleven zero bytes in positions 0 to 10 and bytes 11 to 15 of
		// the cipher's MD5 in positions 11 to 15.
		System.arraycopy(hash, 11, keyBytes, 11, 5);

		// Both size arguments are 5*8 = 40.
		key = new RC2Key( keyBytes, 0, 5 *8 , 5 *8 );

		// Failures while building the engine are only printed.
		try
		{
			encryptionEngine = new RC2EncryptorEngine(key);
		}
		catch( CryptoTokenException exc )
		{
			exc.printStackTrace();
		}
		catch( CryptoUnsupportedOperationException exc )
		{
			exc.printStackTrace();
		}

		cbcEngine = new CBCEncryptorEngine(encryptionEngine,new InitializationVector(iv));

		final PKCS5FormatterEngine formatterEngine= new PKCS5FormatterEngine(cbcEngine);

		final ByteArrayOutputStream outputStream = new ByteArrayOutputStream();

		final BlockEncryptor encryptor = new BlockEncryptor(formatterEngine,outputStream);

		encryptor.write(data);
		// close writes the final block with PKCS5 padding, so the output is read only after it; 7
		// bytes of data give one 8-byte block, and 8 bytes give two.
		encryptor.close();
		return outputStream.toByteArray();
	}
	
	
	
	
	frmHelpViewer(ApplicationWrapper app)
	{
		
		_app = app;
		if (_app != null)
			_app.setHelpScreen(this);
		
		// Starting transform values; each is also shown in its matching xform edit field below.
		xform[0]=1000;
		xform[1]=70000;
		xform[2]=0;
		xform[3]=0;
		xform[4]=0;
		xform[5]=0;
		
		
		txt = new EditField("test", "aaaa\nbbbb");
		
	
		
		txtCipher = new BasicEditField("Cipher", "Fred");
		txtData = new BasicEditField("Data", "TheData");
		cmdEncrypt = new ButtonField("Encrypt");
		txtxform0= new BasicEditField("xform 0 ", String.valueOf(xform[0]));
		txtxform1= new BasicEditField("xform 1 ", String.valueOf(xform[1]));
		
		txtxform2= new BasicEditField("xform 2 ", String.valueOf(xform[2]));
		txtxform3= new BasicEditField("xform 3 ", String.valueOf(xform[3]));
		
		txtxform4= new BasicEditField("xform 4 ", String.valueOf(xform[4]));
		txtxform5= new BasicEditField("xform 5 ", String.valueOf(xform[5]));
		
		
		this.add(txtCipher);
		this.add(txtData);
		this.add(cmdEncrypt);
		this.add(txt);
		this.add(txtxform0);
		this.add(txtxform1);
		this.add(txtxform2);
		this.add(txtxform3);
		this.add(txtxform4);
		this.add(txtxform5);
		
		
		
	}
	
	protected void paint( Graphics g )
	{
		
		 g.clear();
		 int intFontSize =12;
		 // The font is rebuilt from xform on each paint, so an array set by the menu item takes
		 // effect on the next repaint.
		 g.setFont(Font.getDefault().derive(Font.PLAIN, intFontSize, 0, 2, 0, xform));
		 
		 g.drawText("hello",100,10);
		    
		// The screen's fields are painted after the sample text.
		super.paint(g);
	}
	
	protected void makeMenu( Menu menu, int Instance )
	{
		super.makeMenu(menu, Instance);
		
		menu.add(_Encrypt);
	}
	public boolean onClose()
	{
		if (_app != null)
					_app.setHelpScreen(null);
		// Unregisters the screen, but returning false tells the framework the close was not done.
		return false;
	}
}
