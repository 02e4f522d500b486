/*
 * Sends one request over a socket and reads back one length-prefixed reply, which it returns as a
 * TransmissionData. Send opens the socket and output stream when none is held or a reconnect is
 * flagged. It writes the buffer from PrepareSendBuffer, opens the input stream and waits for data,
 * then reads a header of DataLengthField bytes that gives the body length, then reads and checks
 * the body. I/O errors and reply timeouts close the socket and retry up to RetryAttempts times,
 * and other failures surface as CDBAException types. The socket and its streams are shared fields
 * that CloseSocket clears, and Send always calls it on exit, so each call opens a fresh
 * connection.
 */
package ixleria.sqlmobilemanager.net;

import ixleria.sqlmobilemanager.net.enums.SendBufferType;
import ixleria.sqlmobilemanager.utilities.BitConverter;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.SocketConnection;

public class TCPClient extends BaseClient 
{
    /**
     * The socket and both streams are null whenever no connection is open, and a null socket is
     * what makes Send open a new one.
     */
    private SocketConnection _TcpSocket = null;
    private OutputStream _os = null;
    private DataInputStream _is = null;
    /**
     * Reported when the reply header declares more than 4,000,000 bytes.
     */
    private final String _InvalidBufferSize = "There may be a different process listening on the configured port. Ensure that Compact DBA service is running and listening on {0}:{1}. Run 'NetStat -b -n' on the server to resolve the conflict.";
    
    public TCPClient(Application app) throws IOException 
    {
        super(app);
    }

    /**
     * Closes the socket and its streams when a socket is open.
     */
    public void Dispose(boolean disposing) 
    {
        boolean isdisposed = false;
        if(isdisposed == false)
        {
            if(disposing = true)
            {
                if(_TcpSocket != null)
                {
                    CloseSocket();
                }
            }
        }
    }
    
    /**
     * Closes the input stream, the output stream and the socket in that order, each in its own try
     * so that one failed close still lets the others run. It then nulls all three so that the next
     * Send reconnects.
     */
    public void CloseSocket()
	{
		try
		{
			System.out.println("Closing socket connection.");
			try{if(_is != null) _is.close();}catch(Exception ex){}
			try{if(_os != null) _os.close();}catch(Exception ex){}
			try{if(_TcpSocket != null) _TcpSocket.close();}catch(Exception ex){}
			_TcpSocket = null;
			_is = null;
			_os = null;
		}
		catch(Exception ex)
		{
			System.out.println(ex.getMessage());
		}
	}    
	
	/**
	 * Drops the current connection, and the next Send reconnects because the socket field is null.
	 */
	protected void ResetConnection() 
	{
		CloseSocket();
	}
	
    /**
     * Returns the reply with its trailing cookie removed, decrypted with the application's level
     * and cipher, and throws CDBAException once retries are used up or the error is not one the
     * catch block retries.
     */
    protected TransmissionData Send() throws CDBAException, IOException 
    {
        byte[] _TempBuffer = null;
        byte[] _ReturnBuffer = null;
        int _ReceivedLength = 0;
        try
        {
            int _RetrySocketCount = 0;
            // Each pass is one full request and reply. A good pass leaves by break, and a failed
            // one either rethrows or, for a retryable error, counts toward RetryAttempts.
            while(_RetrySocketCount < RetryAttempts)
            {                
                try
                {
                    // A flagged reconnect opens a new socket only when the old one has already
                    // been closed, and the flag is cleared either way.
                    if(getRetryConnect() || _TcpSocket == null)
                    {
                        if(_TcpSocket == null)
                        {
                            // The Connector URL is the socket scheme, then the connected endpoint,
                            // then the device-side string appended unchanged.
                            String ConnectTo = "socket://" + _Application.getConnectedEndPoint() + _Application.getDeviceSideString();
                            System.out.println(ConnectTo);
                            _TcpSocket = (SocketConnection)Connector.open(ConnectTo);
                            _os = _TcpSocket.openOutputStream(); 
                        }
                        setRetryConnect(false);
                    }
                    // Termination is checked before each write and again during each wait below.
                    CheckTermination();
                    _TempBuffer = PrepareSendBuffer(SendBufferType.Tcp);
                    _os.write(_TempBuffer);
                    _os.flush();
                    try 
                    {
                        // The input stream is opened once per connection, only after the request
                        // has been written, and is reused until CloseSocket clears it.
                        if(_is == null)
                        {
                            _is = _TcpSocket.openDataInputStream();
                        }
                    }
                    catch(IOException ex)
                    {
                        System.out.println(ex.getMessage());
                        // The connection is dropped here before the catch block decides whether to
                        // retry.
                        CloseSocket();
                        throw ex; // A catch is already built in the outer try block
                    }
                    
                    // Wait for the data to be available. Check for Termination (once every 1/2 second) as well.                    
                    long OperationStart = System.currentTimeMillis();
                    int Avail;                    
                    // Polls available() every 500 ms and keeps the value that ends the loop in
                    // Avail. After 60,000 ms with nothing queued it throws ServiceUnreachable,
                    // which the catch block treats as retryable.
                    while((Avail = _is.available()) == 0)
                    {
                        Thread.sleep(500);
                        CheckTermination();     // Check for termination to disconnect
                        if(System.currentTimeMillis() - OperationStart > 60000) // 1 minute
                        {
                            throw new CDBAException(CDBAException.ServiceUnreachable,"No data available for 60 seconds");
                        }
                    }
                    
                    System.out.println("Waited for " + (System.currentTimeMillis() - OperationStart)/1000 + " seconds for data to return.");
                    System.out.println("Mark supported: " + _is.markSupported());
                    
                    // The header is DataLengthField bytes that BitConverter turns into the body
                    // length. Avail is reduced by the bytes read, so it counts only what is queued
                    // past the header.
                    _TempBuffer = PrepareReceiveBuffer(DataLengthField);
                    _ReceivedLength = _is.read(_TempBuffer,0,DataLengthField);
                    Avail -= _ReceivedLength;
                    CheckTermination();
                    BitConverter bc = new BitConverter(DataLengthField);
                    int _BufferLength = (int)bc.toInt32(_TempBuffer, 0);
                    // The declared length is checked before the body buffer is allocated, and
                    // going over fails with ReceiveFailed, which is not retried.
                    if(_BufferLength > 4000000)
                    {
                        throw new CDBAException(CDBAException.ReceiveFailed,_InvalidBufferSize);
                    }
                    _ReturnBuffer = PrepareReceiveBuffer(_BufferLength);
                    _ReceivedLength = 0;
                    int _RetryReceiveCount = 0;
                    int _PreviousReceiveLength = 0;
                    // Reads until the declared length is filled, each read asking only for the
                    // bytes still missing. A read that adds nothing ends with "Connection reset by
                    // peer".
                    while(_ReceivedLength < _BufferLength && _RetryReceiveCount < RetryReceiveAttempts && _RetryReceiveCount != RetryReceiveAttempts)			
                    {
                        _PreviousReceiveLength = _ReceivedLength;
                        _ReceivedLength += _is.read(_ReturnBuffer,_ReceivedLength,_BufferLength - _ReceivedLength);			
                        if(_PreviousReceiveLength == _ReceivedLength)
                        {
                            throw new CDBAException(CDBAException.ReceiveFailed,"Connection reset by peer");
                        }				
                        // While the total is still zero, each pass waits 500 ms, checks
                        // termination and counts against RetryReceiveAttempts.
                        if(_ReceivedLength == 0 && _RetryReceiveCount < RetryReceiveAttempts) 
                        {
                            Thread.sleep(500); //If you don't get any data, wait 500ms before checking again.
                            CheckTermination(); //Check for termination to disconnect
                            _RetryReceiveCount++;
                        }
                        // Avail is the snapshot taken after the header. For example, 104 bytes
                        // available and a 4-byte header read give an Avail of 100, and with a
                        // declared length of 80, 100 > 80 throws BufferOverflow.
                        if(Avail > _BufferLength)
                        {
                            throw new CDBAException(CDBAException.BufferOverflow,"Client and server may not be running the same version. Please ensure that the client and server are updated to the latest version.");
                        }
                    }
                    // Reached when the receive retries ran out before the body was complete.
                    if(_ReceivedLength != _BufferLength)
                    {					
                        throw new CDBAException(CDBAException.ReceiveFailed,"Socket receive failed");	
                    }
                    if (!ValidReceiveBuffer(_ReturnBuffer))
                    {
                        throw new CDBAException(CDBAException.BufferOverflow,"Client and server may not be running the same version. Please ensure that the client and server are updated to the latest version.");
                    }
                    break;
				}
				catch(Exception ex)
				{
					// Termination is checked first so that a stop request is not hidden behind a
					// retry.
					CheckTermination();
					_RetrySocketCount++;
					// && binds tighter than ||, so any IOException is retried, while a
					// CDBAException is retried only when its type is ServiceUnreachable, as from
					// the 60-second wait. ReceiveFailed and BufferOverflow are rethrown at once.
					boolean _Retry = (ex instanceof IOException 
                    || ex instanceof CDBAException 
                    && ((CDBAException)ex).getExceptionType() == CDBAException.ServiceUnreachable);
					if(_Retry)
					{
						try
						{
							System.out.println("Closing socket to have another try.");
							CloseSocket();
						}
						finally
						{
							// On the last attempt the error goes up. A CDBAException is thrown as
							// is, and an I/O error becomes InternetUnreachable when there is no
							// internet, or else ConnectionFailed with a message chosen by whether
							// a destination identifier is set.
							if(_RetrySocketCount == RetryAttempts)
							{
								if(ex instanceof CDBAException)
								{
									throw ex;
								}		
								
								if (!IsInternetConnected())
								{
									throw new CDBAException(CDBAException.InternetUnreachable,"Your Blackberry is unable to connect to the internet. Please check your GPRS / EVDO / BES settings. Check with your Blackberry administrator to ensure your account has MDS rights.",ex);
								}
								else
								{
									throw new CDBAException(CDBAException.ConnectionFailed,getData().getDestinationIdentifier().length() > 0 ?
										"None of the redirector services could be reached. Please contact Ixleria support." :
										"The monitoring service on the workstation cannot be reached. Please check that it is running and both the workstation firewall and the external firewall allow unsolicited traffic on the port specified.",ex);
								}	
							}
							// Not reached on the last attempt, since that branch throws. Otherwise
							// the next pass reconnects.
							setRetryConnect(true);
						}
					}
					else
					{
						throw ex;
					}
				}
				finally
				{
					System.out.println("Closing socket - operation complete");
				}
            }
        }
        catch(CDBAException cdbaex)
        {
            // Every CDBAException is checked again here, including those thrown above. With no
            // internet it is wrapped as InternetUnreachable; otherwise only ServiceUnreachable is
            // rewrapped with the workstation message, and every other type passes through.
            CheckTermination();
            if (!IsInternetConnected())
            {
                throw new CDBAException(CDBAException.InternetUnreachable,"Your Blackberry is unable to connect to the internet. Please check your GPRS / EVDO / BES settings. Check with your Blackberry administrator to ensure your account has MDS rights.",cdbaex);
            }
            else
            {
                if(cdbaex.getExceptionType() != CDBAException.ServiceUnreachable)
                {
                    throw cdbaex;
                }
                throw new CDBAException(CDBAException.ServiceUnreachable,"The monitoring service on the workstation cannot be reached. Please check that it is running and both the workstation firewall and the external firewall allow unsolicited traffic on the port specified.",cdbaex);
            }
        }
        catch(Exception ex)
        {
            // Remaining exceptions, such as InterruptedException from the sleeps, become type
            // Other and carry only the message.
            throw new CDBAException(CDBAException.Other,ex.getMessage());
        }
        finally
        {
            // Runs on success too, so a connection never outlives one Send.
            CloseSocket();
        }
        
        // Null only when no attempt ran, as when RetryAttempts is not positive, since every pass
        // otherwise ends in break or a throw.
        if(_ReturnBuffer == null) // couldn't re-connect after maximum attempts 
        {
            return null;
        }
        
        //remove the cookie
		_TempBuffer = new byte[_ReturnBuffer.length - getCookieLength()];
		// Keeps the leading bytes and drops getCookieLength() bytes from the end, so a 120-byte
		// body with an 8-byte cookie yields 112 bytes.
		System.arraycopy(_ReturnBuffer, 0, _TempBuffer, 0, _TempBuffer.length);
		// Passing true makes TransmissionData decrypt the payload at once.
		return new TransmissionData(_TempBuffer,true,_Application.getEncryptionLevel(),_Application.getCipher());
    }
    
}
