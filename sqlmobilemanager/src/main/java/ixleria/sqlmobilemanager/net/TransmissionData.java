/*
 * Builds and parses the packet exchanged with the service. The packet is one request-type byte, a
 * '0' or '1' flag for a decryption failure, the source and destination identifiers each ended by a
 * zero byte, then the payload. The byte-array constructor parses a received packet, skips an
 * optional metadata block and decrypts the payload through Security.Decrypt when asked. The other
 * two constructors prepare an outgoing packet, and Encrypt joins the plain prefix to the encrypted
 * payload. _IsDataDecrypted decides whether the plaintext or the stored encrypted bytes serve as
 * the payload.
 */
package ixleria.sqlmobilemanager.net;

import ixleria.sqlmobilemanager.net.enums.EncryptionLevel;

import java.io.UnsupportedEncodingException;

public class TransmissionData 
{
    private final String _UnknownRequestType = "Unknown request type [{0}]. Please ensure that all services and clients are updated to the latest version.";
    private final String _InvalidData = "The data is not recognized as a well formed package.";
    private final String _DecryptionFailed = "Unable to decrypt the data sent from the device. Ensure that the similar encryption algorithm and cipher keys are configured for both the service and device.";
	/**
	 * The zero character that ends each identifier in the prefix.
	 */
	private final char _Seperator = '\0';

	private int _RequestType;
	private String _SourceIdentifier;
	private String _DestinationIdentifier; 
	private String _Data;
	private byte[] _EncryptedData;
	private boolean _IsDataDecrypted;
	/**
	 * These defaults stay on objects built with the empty constructor or from an empty packet.
	 */
	private int _Level = EncryptionLevel.RC2Bit128;
	private String _Cipher = "";
	private boolean _DecrytionException;

	public TransmissionData()
	{}

    /**
	 * Receiving side of transmission - decrypts arrived message
	 **/
	public TransmissionData(byte[] dataReceived,boolean decryptData,int level,String cipher) throws CDBAException
	{
		// An empty packet leaves every field at its default, with the identifiers and data null.
		if (dataReceived.length == 0) 
		{
            return;
        }
        _Level = level;
		_Cipher = cipher;
		// The request code is the signed first byte, so codes above 127 read as negative.
		_RequestType = dataReceived[0] ;
		// 49 is the character '1', the flag that getPrefixData writes. A set flag means the peer
		// failed to decrypt, and it is reported before any parsing.
		_DecrytionException = dataReceived[1] == 49;
        
		if(_DecrytionException)
        {
            throw new CDBAException(CDBAException.DecryptionFailed,"Decryption Exception");
        }
		
		// Each identifier is taken up to its separator
		int intFieldStart = 2;		
		int intFieldEnd = 3;
		// Scans until the byte before intFieldEnd is zero. For the bytes type, '0', 'a', 'b',
		// zero, 'c', zero, the scan stops at 5 and gives the source "ab". The next scan runs from
		// 5 to 7 and gives "c", and the payload then starts at 7. A missing separator runs past
		// the array end and throws ArrayIndexOutOfBoundsException.
		while (dataReceived[intFieldEnd - 1] != _Seperator) 
		{
			intFieldEnd++;
		}
		byte[] byteSrc = new byte[intFieldEnd - intFieldStart - 1];
        System.arraycopy(dataReceived, intFieldStart, byteSrc, 0, intFieldEnd - intFieldStart - 1);
		
		intFieldStart = intFieldEnd;
		intFieldEnd = intFieldStart + 1;
		while (dataReceived[intFieldEnd - 1] != _Seperator) 
		{
			intFieldEnd++;
		}
		byte[] byteDest = new byte[intFieldEnd - intFieldStart - 1];
		System.arraycopy(dataReceived, intFieldStart, byteDest, 0, intFieldEnd - intFieldStart - 1);		
		intFieldStart = intFieldEnd;
		intFieldEnd = intFieldStart + 1;		
		_SourceIdentifier = new String(byteSrc);
		_DestinationIdentifier = new String(byteDest);
		_IsDataDecrypted = decryptData;
		// The metadata block is looked for only when more than 10 bytes follow the identifiers.
		// Its closing tag is the literal <\metadata>, and intFieldStart ends just past it.
		if(intFieldStart + 10 < dataReceived.length)
		{
				String strMetaData = new String(dataReceived);
				if(strMetaData.substring(intFieldStart,intFieldStart+10).equals("<metadata>"))
				{
					intFieldStart += 10;
					for(;intFieldStart < dataReceived.length; intFieldStart++)
					{
						if(strMetaData.substring(intFieldStart,intFieldStart+11).equals("<\\metadata>"))
						{
							intFieldStart += 11;
							break;
						}
					}
				}
						
		}
		// Everything after the identifiers and any metadata is the payload.
		_EncryptedData = new byte[dataReceived.length - intFieldStart];
		System.arraycopy(dataReceived,intFieldStart,_EncryptedData,0,dataReceived.length - intFieldStart);	
		if(decryptData)
		{
			try
			{
				// A null decrypt result leaves _Data null, and any exception becomes
				// DecryptionFailed.
				byte[] tmpData = Security.Decrypt(_Cipher,_EncryptedData,_Level);
				if(tmpData != null)
				{
					_Data = new String(tmpData,"UTF-8");
				}
			}
			catch(Exception ex)
			{
				throw new CDBAException(CDBAException.DecryptionFailed,"Decryption Exception",ex);
			}
			finally
			{
				// Cleared whether or not decryption succeeded, so a decrypted object keeps only
				// its plaintext.
				_EncryptedData = null;
			}
		}
		else
		{
			// An undecrypted object keeps the raw bytes in _EncryptedData, and getData returns an
			// empty string for it.
			_Data = null;
		}
	}

    /**
	 * Sending out encrypted
	 **/ 
	public TransmissionData(int requestType,String sourceIdentifier,String destinationIdentifier,String dataToSend,int level,String cipher)
	{
		// The plaintext payload, which Encrypt encrypts later.
		_RequestType = requestType;
		_SourceIdentifier = sourceIdentifier;
		_DestinationIdentifier = destinationIdentifier;
		_Data = dataToSend;
		_IsDataDecrypted = true;
        _Level = level;
		_Cipher = cipher;
	}

    /**
	 * Sending out encrypted
	 **/
	public TransmissionData(int requestType,String sourceIdentifier,String destinationIdentifier,byte[] dataToSend,int level,String cipher)
	{
		// The payload is taken as already encrypted, and Encrypt sends it unchanged.
		_RequestType = requestType;
		_SourceIdentifier = sourceIdentifier;
		_DestinationIdentifier = destinationIdentifier;
		_EncryptedData = dataToSend;
		_IsDataDecrypted = false;
        _Level = level;
		_Cipher = cipher;
	}

    /**
     * The prefix followed by the plaintext, which is empty when the object holds only encrypted
     * bytes.
     */
    public String ToString()
    {
        return getPrefixData() + getData();
    }

    /**
     * When _IsDataDecrypted is set, encrypts the plaintext with Security.Encrypt into
     * _EncryptedData, then returns the prefix bytes followed by the payload. For example, a 7-byte
     * prefix and 16 encrypted bytes give a 23-byte packet. Encryption errors are rethrown as
     * RuntimeException carrying only the message.
     */
    public byte[] Encrypt()
	{
		byte[] _PrefixData = getPrefixData().getBytes();
        byte[] Data = null;
		try
		{
			Data = getData().getBytes("UTF-8");
		}
		catch(UnsupportedEncodingException ex)
		{
			System.out.println(ex.getMessage().toString());
		}

		if(_IsDataDecrypted)
		{
			try
			{
				_EncryptedData = Security.Encrypt(_Cipher,Data,_Level);
			}
			catch(Exception ex)
			{
				throw new RuntimeException(ex.getMessage());
			}
		}
        byte[] _Packet = new byte[_PrefixData.length + _EncryptedData.length];
        // Prefix data not encrypted
        System.arraycopy(_PrefixData, 0, _Packet, 0, _PrefixData.length);
        System.arraycopy(_EncryptedData, 0, _Packet, _PrefixData.length, _EncryptedData.length);
        return _Packet;
	}

	private String getPrefixData()
	{
		// The capacity is only a size hint. The prefix is the type byte, the flag character, the
		// source, a zero, the destination and a zero.
		StringBuffer _PrefixData = new StringBuffer(getSourceIdentifier().length() + getDestinationIdentifier().length() + getData().length() + 3);
		_PrefixData.append(ConvertType(getRequestType()));
		_PrefixData.append(_DecrytionException ? "1" : "0");
		_PrefixData.append(getSourceIdentifier());
		_PrefixData.append(_Seperator);
		_PrefixData.append(getDestinationIdentifier());
		_PrefixData.append(_Seperator);
		return _PrefixData.toString();
	}

    /**
     * Turns the code into a one-character string through the platform default charset.
     */
    private static String ConvertType(int requestType)
	{
        byte[] _RequestCode = new byte[1];
        _RequestCode[0] = (byte)requestType;	
        return new String(_RequestCode);        
    } 

    /**
     * The reverse direction: the low 8 bits of the first character, sign-extended.
     */
    private static int ConvertType(String requestType)
	{				
        byte _Request = (byte)requestType.charAt(0);		
        return _Request;
	}

    public int getRequestType()
    {
        return _RequestType;    
    } 

    public String getSourceIdentifier(){
        return _SourceIdentifier;    
    } 

    public String getDestinationIdentifier()
    {
        return _DestinationIdentifier;    
	} 

    /**
     * An empty string when _IsDataDecrypted is false, which getPrefixData and Encrypt rely on when
     * they call length() and getBytes().
     */
    public String getData()
	{
        return (_IsDataDecrypted ? _Data : "");
    } 

	public byte[] getEncryptedData()
    {
        return _EncryptedData;    
    } 

	public boolean getDecryptionException()
    {
        return _DecrytionException;
    } 
}
