/*
 * Sends one TransmissionData on a background thread, rotating through the application's endpoint
 * list on connection failures, and reports the outcome to a single listener. A caller sets the
 * payload and message id with setState, attaches a listener, then calls BeginSend, which starts a
 * thread running run. run resolves an endpoint if none is connected, calls the subclass's Send,
 * and on failures that allow a retry advances the active endpoint index until it wraps back to
 * where it started. Stop sets a flag that CheckTermination turns into an
 * AsynchronousOperationStopped exception at each checkpoint. Subclasses supply Send,
 * ResetConnection and Dispose, and use PrepareSendBuffer, PrepareReceiveBuffer and
 * ValidReceiveBuffer to frame outgoing data and check a trailing cookie on incoming data.
 */
package ixleria.sqlmobilemanager.net;

import ixleria.sqlmobilemanager.net.data.CallbackData;
import ixleria.sqlmobilemanager.net.enums.ConnectionType;
import ixleria.sqlmobilemanager.net.enums.SendBufferType;
import ixleria.sqlmobilemanager.net.events.ReturnDataEvent;
import ixleria.sqlmobilemanager.net.events.ReturnDataListener;
import ixleria.sqlmobilemanager.utilities.BitConverter;
import ixleria.sqlmobilemanager.utilities.Guid;
import ixleria.sqlmobilemanager.utilities.Split;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Vector;

abstract class BaseClient implements Runnable
{
	
	
                // fields
		private final String _OperationStopped = "An asynchronous operation was stopped before it was completed.";        
		private final String _ConnectionManager = "Your Blackberry is unable to make a GPRS / EVDO connection to the internet. Please check your GPRS / EVDO settings. Also check with your administrator that your account has MDS enabled.";
		private final String _InvalidUrl = "{0} cannot be resolved to an IP address. Ensure URL is correct.";
		private final int _InternetTimeout = 10000;
		private final int DataTagStartLength = 6; //"<data>".length();
		private final int DataTagEndLength = 7;// "</data>".length();
		/**
		 * Size in bytes of the length prefix that PrepareSendBuffer writes before the encrypted
		 * payload; also passed to BitConverter so both agree.
		 */
		protected final int DataLengthField = 4;        
		
		// messages
		protected final String InternetUnreachable = "Your Blackberry is unable to connect to the internet. Please check your GPRS / EVDO / BES settings. Check with your Blackberry administrator to ensure your account has MDS rights.";
		protected final String ConnectionExceptionDirect= "The monitoring service on the workstation cannot be reached. Please check that it is running and both the workstation firewall and the external firewall allow unsolicited traffic on the port specified.";
		protected final String ConnectionExceptionIndirect = "None of the redirector services could be reached. Please contact Acme support.";
		protected final int RetryAttempts = 2;        
		protected final String ServiceNotFound = "The monitoring service on the workstation cannot be reached. Please check that it is running and that the ID you entered on the 'Connection Settings' screen is the same (case sensitive) as the ID entered on the 'Monitoring Service Configuration' screen.";
		protected final int RetryReceiveAttempts = 60;
		protected final String BufferOverflow = "Client and server may not be running the same version. Please ensure that the client and server are updated to the latest version.";
		
		// state
		private boolean _Terminate;
		/**
		 * Payload that PrepareSendBuffer encrypts; replaced by setState for each new message.
		 */
		private TransmissionData _Data;        
		/**
		 * Echoed back in the ReturnDataEvent so the listener can match a result to the request
		 * that produced it.
		 */
		private int _MessageID;
		private boolean _Disposed;
		protected Application _Application;        
		/**
		 * Fixed GUID whose byte form is placed after the data area of every receive buffer and
		 * checked by ValidReceiveBuffer.
		 */
		private Guid _Cookie = new Guid("975003d1-7511-49a8-9b92-cec1f5af0c12");
		private byte[] _CookieBuffer;
		private int _CookieLength; 
        /**
         * Set back to true whenever the connection is reset, after an endpoint swap or an aborted
         * send; subclasses read and clear it through the accessors.
         */
        private boolean _RetryConnect = true;
		
		abstract void Dispose(boolean disposing);
	    abstract TransmissionData    Send() throws CDBAException, IOException;
	    abstract void ResetConnection();
	    
		// Threading
		private Object getLockObject()
		{
	        // The client itself is the monitor, the same one used by the synchronized methods
	        // setState and _fireDataEvent.
	        return this;
		}
		
		/**
		 * Replaced by every BeginSend call, so getThread returns the most recently started thread.
		 */
		Thread _BaseClientThread = null;
		
		// fields
                private static Vector _RedirectorDomains;

	protected BaseClient()
	{
                // The vector is static, so every construction through this constructor replaces
                // the list shared by all instances.
                _RedirectorDomains = new Vector();
                _RedirectorDomains.addElement("redirect-one.example");
                _RedirectorDomains.addElement("redirect-two.example");
	}
		
	public void run()
	{
                // _StartEndpoint marks where rotation began so the loop stops after one full
                // cycle; _CurrentEndpoint is the index this thread last used, to tell whether
                // another thread has already moved on.
                CallbackData _CallbackData = new CallbackData();
                int _StartEndpoint = _Application.getActiveEndPointIndex();
                int _CurrentEndpoint = _Application.getActiveEndPointIndex();
		try
		{
			// Leaves only through the break after a successful Send or through an exception.
			for (;;)
			{
				CheckTermination();
				try
				{

  						
					// DISCOVER ENDPOINTS
						if (_Application.getConnectedEndPoint() == null)
						{
                                                        // Test again under the lock so that when several
                                                        // clients race, only the first one resolves and
                                                        // stores the endpoint.
                                                        synchronized(_Application.getEndPoints())
                                                        {
							try
							{
								if (_Application.getConnectedEndPoint() == null)
								{
                                                                    String[] _Segments = null;
                                                                    // An index past the end of the array falls back to
                                                                    // the first entry.
                                                                    if (_Application.getActiveEndPointIndex() >= _Application.getEndPoints().length)
                                                                    {
                                                                        // Entries have the form host:port; a missing port or
                                                                        // a non-numeric one raises a non-CDBA exception,
                                                                        // which ends the loop and is reported through the
                                                                        // generic catch below.
                                                                        _Segments = Split.split(_Application.getEndPoints()[0],":");
                                                                    }
                                                                    else
                                                                    {
                                                                        _Segments = Split.split(_Application.getEndPoints()[_Application.getActiveEndPointIndex()],":");
                                                                    }

									_Application.setConnectedEndPoint(
                                                                                ResolveHostName(_Segments[0], Integer.parseInt(_Segments[1]), true));
								}
                                                        }
							catch (Exception e)
							{
								// Check for a stop first so that a stop request is reported as
								// aborted rather than as the resolve error.
								CheckTermination();
								throw e;
							}
                                                        }
						}

					// WRITE DATA
					CheckTermination();
					// The subclass transmit; its result becomes the data handed to the listener.
					_CallbackData.setData(Send());

					// if we got here chances are we have connected
					CheckTermination();
                                        break;
				}
				catch (CDBAException ex)
				{
					switch (ex.getExceptionType())
					{
					case CDBAException.UrlCannotBeResolved:
					case CDBAException.ServiceUnreachable:
					case CDBAException.ConnectionFailed:
						// Only non-direct connections rotate, and only when no other thread has
						// moved the index since this thread read it.
						if ((_Application._ConnectionType != ConnectionType.direct)
                                                        && (_CurrentEndpoint == _Application.getActiveEndPointIndex()))
						{
							// swap endpoint
                                                        synchronized(_Application.getEndPoints())
                                                        {
								if (_CurrentEndpoint == _Application.getActiveEndPointIndex())
								{
									_Application.setConnectedEndPoint(null);
									// Wraps around: with three endpoints, index 2 becomes 0 and
									// index 0 becomes 1.
									_Application.setActiveEndPointIndex(
                                                                                ((_Application.getActiveEndPointIndex() + 1) >= _Application.getEndPoints().length)
											? 0 : (_Application.getActiveEndPointIndex() + 1));

									ResetConnection();
									_RetryConnect = true;
								}
                                                        }
						}

						// In direct mode the index does not change, so the next test equals the
						// start and the error is thrown at once.
						_CurrentEndpoint = _Application.getActiveEndPointIndex();

						// Each endpoint is tried once: with the start at 1 of 3, failures move the
						// index 1→2→0→1, and the third failure rethrows.
						if (_Application.getActiveEndPointIndex() == _StartEndpoint)
						{
                                                    throw ex;
						}
						// Leaves only the switch, so the for loop retries with the new endpoint.
						break;

					default:
						// otherwise bubble exception back up
						throw ex;
					}
				}
			}
		}
		catch (CDBAException ex)
		{
			// The aborted flag separates a Stop from other failures; the finally block resets the
			// connection only in that case.
			_CallbackData.setAborted(ex.getExceptionType() == CDBAException.AsynchronousOperationStopped);
			_CallbackData.setException(ex);
		}
		
		catch (Exception ex)
		{
			_CallbackData.setException(ex);
		}
		finally
		{
			try
			{
				if (_CallbackData.getAborted())
				{
					ResetConnection();
                                        _RetryConnect = true;
				}
				// The listener is notified on success and on failure, with the id last given to
				// setState.
				_fireDataEvent(getMessageId(), _CallbackData);
			}
			catch (Exception ex)
			{
				// Failures from the reset or from the listener are only printed, and the thread
				// then ends.
				ex.printStackTrace();
			}
		}



	}
		
	protected BaseClient(Application application)
	{
           _Application = application;
           // Cookie bytes are computed once; getCookieBuffer returns this same array.
           _CookieBuffer = _Cookie.toByteArray();
           _CookieLength = _CookieBuffer.length;
	}

        public boolean getTerminate() {
            return _Terminate;
        }

        public TransmissionData getData() {
            return _Data;
        }

        public void setData(TransmissionData value) {
            _Data = value;
        }

        public int getMessageId() {
            return _MessageID;
        }

        public Application getApplication() {
            return _Application;
        }

        public int getCookieLength() {
            return _CookieLength;
        }

        public byte[] getCookieBuffer() {
            return _CookieBuffer;
        }

        public Guid getCookie() {
            return _Cookie;
        }

        public boolean getRetryConnect()
        {
            return _RetryConnect;
        }

        public void setRetryConnect(boolean value)
        {
            _RetryConnect = value;
        }


                // Actions
        
		public void Stop()
		{
				// Takes effect only at the next CheckTermination call, so a Send already in
				// progress finishes or fails first.
				_Terminate = true;
		}

		/**
		 * Clears the stop flag so the same client can be reused for a new message.
		 */
		public synchronized void setState(TransmissionData data, int messageID)
		{
			_Data = data;
			_MessageID = messageID;
			_Terminate = false;
		}

		protected void CheckTermination() throws CDBAException
		{
                    if (getTerminate())
                    {
                        throw new CDBAException(CDBAException.AsynchronousOperationStopped, _OperationStopped);
                    }
		}

		/**
		 * Layout is an optional opening data tag, a length prefix, the encrypted bytes, then an
		 * optional closing tag; for example, 10 encrypted bytes give 6+4+10+7 = 27 bytes for Http
		 * and 4+10 = 14 bytes otherwise.
		 */
		protected byte[] PrepareSendBuffer(int type)
		{
			byte[] _Data = getData().Encrypt();
			int _DataLength = _Data.length;

			// Data Tags
			StringBuffer _Html = null;
			byte[] _Prefix = new byte[0];
			byte[] _Suffix = new byte[0];
			if (type == SendBufferType.Http)
			{
                                _Html = new StringBuffer();
                                _Html.append("<data>");
		

				_Prefix = _Html.toString().getBytes();
				_Suffix = "</data>".getBytes();
			}

			byte[] _Buffer = new byte[_Prefix.length + this.DataLengthField + _DataLength + _Suffix.length];
			System.arraycopy(_Prefix, 0, _Buffer, 0, _Prefix.length);
			int _Offset = _Prefix.length;

			BitConverter bc = new BitConverter(DataLengthField);
			byte[] buffer = bc.getBytes(_DataLength);
			System.arraycopy(buffer, 0, _Buffer, _Offset, DataLengthField);
			_Offset += DataLengthField;

			System.arraycopy(_Data, 0, _Buffer, _Offset, _DataLength);
			_Offset += _DataLength;

			System.arraycopy(_Suffix, 0, _Buffer, _Offset, _Suffix.length);
			return _Buffer;
		}

                /***************************************************************************/
                /************************Event Stuff ***************************************/
                /***************************************************************************/
                 private ReturnDataListener _dataListener;

                 /**
                  * Holds a single listener, so adding one replaces the previous one.
                  */
                 public void addDataListener(ReturnDataListener dataListener)
                 {
                        _dataListener = dataListener;
                 }

                 public void removeListeners()
                 {
                        _dataListener = null;
                 }

                 /**
                  * Synchronized on the client, so delivery is serialized with setState.
                  */
                 private synchronized void _fireDataEvent(int MessageID, CallbackData _CallbackData) {

                       if (_dataListener != null)
                       {
                            ReturnDataEvent returnData = new ReturnDataEvent(this,_CallbackData, MessageID);
                            _dataListener.dataReceived(returnData);
                       }

                 }



                /***************************************************************************/
                /************************ End of Event Stuff *******************************/
                /***************************************************************************/

		    
		protected String ResolveHostName(String url, int port, boolean resolveToSecondary)
		{
			// Returns host:port whatever resolveToSecondary is; for example ("host", 8080, true)
			// gives "host:8080".
			return new StringBuffer().append(url).append(":").append(new Integer(port).toString()).toString();
		}

		/**
		 * Each call starts a new thread on the same instance, and all such threads share its state
		 * fields.
		 */
		public void BeginSend() throws Exception
		{
			try
			{
				_BaseClientThread = new Thread(this);
				_BaseClientThread.start();

			}
			catch (Exception  ex)
			{
				throw ex;
			}

                        
		}

                public Thread getThread()
                {
                    return _BaseClientThread;
                }
	        
		/**
		 * Check Web connection
		 */
		protected boolean IsInternetConnected()
		{
			// Probes connectivity with a GET to a public site and returns true only on HTTP 200;
			// any exception yields false.
			boolean _Connected = false;
                        javax.microedition.io.HttpConnection _WebRequest = null;
                        OutputStream _os = null;
                        int _Response = 0;

			 try
                         {
                                // The suffix from the application is appended to the URL and
                                // selects how the device opens the connection.
                                String ConnectTo = "http://www.google.com" + _Application.getDeviceSideString();
                                System.out.println("Testing connection to " + ConnectTo);

                                _WebRequest = (javax.microedition.io.HttpConnection)javax.microedition.io.Connector.open(ConnectTo);                       
                                _WebRequest.setRequestProperty("User-Agent", "Mozilla/4.0 (compatible; MSIE 5.5; Windows NT 5.0; Compact DBA)");
                                _WebRequest.setRequestProperty("Content-Type", "application/octet-stream");
                                _WebRequest.setRequestMethod(javax.microedition.io.HttpConnection.GET);
                                _WebRequest.setRequestProperty("Connection", "Keep-Alive");

                                _Response =_WebRequest.getResponseCode();

                                _Connected = _Response==javax.microedition.io.HttpConnection.HTTP_OK;

                         }
                         catch (java.lang.Exception ex)
                         {
                            // Returning here still runs the finally block, so the connection is
                            // closed.
                            if("Max connections opened.".equals(ex.getMessage()))
                            {
                                System.out.println(ex.getMessage());
                                return _Connected;
                            }

                            // Not a problem, return not connected
                             System.out.println(ex.getMessage());
                         }
                         finally//kill the connection
                         {
                            try
                             {
                                  if(_os != null)
                                    _os.close();
                             }
                             catch (IOException ut)
                             {
                                System.out.println(ut.toString());
                             }
                             try
                             {
                                    if(_WebRequest != null)
                                    _WebRequest.close();
                             }
                             catch (IOException ex2)
                             {
                                System.out.println(ex2.toString());
                             }

                             _os = null;
                             _WebRequest = null;

                            System.out.println("Connected = " + (_Connected?"true":"false"));
                        }

			return _Connected;

		}

                /**
                 * Reserves bufferLength bytes for data followed by the cookie; with bufferLength
                 * 100, the cookie starts at offset 100, and data running past the data area
                 * overwrites it so ValidReceiveBuffer fails.
                 */
                protected byte[] PrepareReceiveBuffer(int bufferLength)
		{
                        // data area followed by the cookie
                        byte[] _ReturnBuffer = new byte[bufferLength + _CookieLength];
                        System.arraycopy(_CookieBuffer, 0, _ReturnBuffer, bufferLength, _CookieLength);
			return _ReturnBuffer;
		}

		protected boolean ValidReceiveBuffer(byte[] buffer)
		{
			// verify ending cookie
			byte[] _BufferCookieArray = new byte[_CookieLength];
			// A buffer shorter than the cookie gives a negative source index, and arraycopy
			// throws.
			System.arraycopy(buffer, buffer.length - _CookieLength,_BufferCookieArray, 0, _CookieLength);

			// Comparison in GUID Space
			Guid _BufferCookie = new Guid(_BufferCookieArray);
			// Compares the cookies through their string forms.
			return getCookie().toString().compareTo(_BufferCookie.toString())==0;
		}

		/**
		 * Disposes at most once; the _Disposed flag makes later calls do nothing.
		 */
		private void finalizeClient()
		{
                    if (!_Disposed)// If not yet disposed
                    {
                        Dispose(true);

                        _Disposed = true;
                    }


		}

}
