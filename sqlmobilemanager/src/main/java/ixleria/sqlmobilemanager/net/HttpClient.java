package ixleria.sqlmobilemanager.net;

import ixleria.sqlmobilemanager.net.enums.SendBufferType;
import ixleria.sqlmobilemanager.utilities.BitConverter;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.OutputStream;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

/**
 * Posts a command over HTTP and expects a reply where an HTML preamble is followed by a "<data>"
 * tag, a length field and a packet ending in a cookie.
 */
public class HttpClient extends BaseClient
{

   private final String NotValidHtmlPacket = "None of the redirector services could be reached. The Html packet returned is not well formed. Please contact Compact DBA support.";
   private final String ProxyAuthenticationRequired = "Proxy authentication is required before being able to communicate "
         + "with the service. Please ensure the proxy settings are correct and try again.";
   HttpConnection _WebRequest = null;
   DataInputStream _is = null;
   OutputStream _os = null;

   public HttpClient()
   {
      super();
   }

   public HttpClient(Application app)
   {
      super(app);

   }

   /**
    * Each close has its own try so one failing close does not skip the rest; the fields are nulled
    * so the next attempt opens a new connection.
    */
   private void CloseWebRequest()
   {
      try
      {
         if (_is != null)
            _is.close();
      }
      catch (IOException e)
      {
         System.out.println(e.toString());
      }
      try
      {
         if (_os != null)
            _os.close();
      }
      catch (IOException e)
      {
         System.out.println(e.toString());
      }
      try
      {
         if (_WebRequest != null)
            _WebRequest.close();
      }
      catch (IOException e)
      {
         System.out.println(e.toString());
      }
      _is = null;
      _os = null;
      _WebRequest = null;
   }

   /**
    * Reads one byte at a time and leaves the stream just past "<data>". Each byte is cast to char,
    * so only single-byte text can match. End of stream returns false.
    */
   private boolean ReadPastHtml(DataInputStream responseStream) throws IOException
   {
      boolean _Found = false;
      StringBuffer _HtmlString = new StringBuffer();
      int _ByteReceived = 0;
      while (!_Found)
      {
         try
         {
            _ByteReceived = responseStream.read();
         }
         catch (IOException ex)
         {
            ex.printStackTrace();
            throw ex;
         }

         // The stream ended before the data tag showed up
         if (_ByteReceived < 0)
            return false;

         _HtmlString.append((char)_ByteReceived);
         _Found = (_HtmlString.toString().indexOf("<data>") >= 0);
      }
      return _Found;
   }

   public void Stop()
   {
      super.Stop();
      if (_WebRequest != null)
         CloseWebRequest();
   }

   void Dispose(boolean disposing)
   {
      try
      {
         if (disposing && _WebRequest != null)
         {
            CloseWebRequest();
         }
      }
      catch (Exception e)
      {

      }
   }

   /**
    * Synchronized because _WebRequest, _is and _os are instance fields shared with Stop and
    * Dispose.
    */
   protected TransmissionData Send() throws CDBAException
   {
      synchronized (this)
      {
         byte[] _TempBuffer = null;
         byte[] _ReturnBuffer = null;

         int _ReceivedLength = 0;
         int _RetrySocketCount = 0;
         int _RetryReceiveCount = 0;
         int _PreviousReceiveLength = _ReceivedLength;
         int rc = 0;
         long OperationStart;

         int Avail = 0;

         try
         {

            while (_RetrySocketCount < RetryAttempts)
            {
               try
               {
                  // Setup our web request
                  if (_WebRequest == null)
                  {
                     String ConnectTo = "http://" + _Application.getConnectedEndPoint() + _Application.getDeviceSideString();
                     System.out.println(ConnectTo);
                     _WebRequest = (HttpConnection)Connector.open(ConnectTo);
                     _WebRequest.setRequestProperty("User-Agent", "Mozilla/4.0 (compatible; MSIE 5.5; Windows NT 5.0; Compact DBA)");
                     _WebRequest.setRequestProperty("Content-Type", "application/octet-stream");
                     _WebRequest.setRequestMethod(HttpConnection.POST);
                     _WebRequest.setRequestProperty("Connection", "Keep-Alive");
                  }
                  // Write our work/command
                  CheckTermination();
                  _TempBuffer = PrepareSendBuffer(SendBufferType.Http);
                  System.out.println("Content-Length: " + (_TempBuffer.length));
                  // Headers have to be set before getResponseCode, which sends the request and
                  // ends the setup phase.
                  _WebRequest.setRequestProperty("Content-Length", Integer.toString(_TempBuffer.length));
                  _os = _WebRequest.openOutputStream();
                  _os.write(_TempBuffer, 0, (_TempBuffer.length));
                  CheckTermination();
                  try
                  {
                     // This call sends the request. An EOF here means no reply at all, so it is
                     // rethrown with a gateway hint.
                     rc = _WebRequest.getResponseCode();
                  }
                  catch (EOFException eof)
                  {
                     throw new EOFException("EOFException: No data was returned from the server. Please ensure that your Gateway allows " +
                        "external connections.");
                  }

                  if (rc != HttpConnection.HTTP_OK)
                  {
                     throw new HttpException(rc);
                  }
                  else
                  {
                     System.out.println("Write data to output stream - response " + rc);
                  }

                  // Open binary reader so that we can read in the
                  // Html. The raw data should be all we are interested in.
                  // A web server may split up large replies into multiple
                  // packets, so the embedded length in the reply tells us
                  // how much data to expect.
                  _is = _WebRequest.openDataInputStream();
                  // The code is checked again after the input stream opens, and any non-200 reply
                  // goes to the generic handler.
                  rc = _WebRequest.getResponseCode();
                  System.out.println("Open input stream response " + rc);
                  if (rc != HttpConnection.HTTP_OK)
                  {
                     throw new HttpException(rc);
                  }
                  OperationStart = System.currentTimeMillis();
                  // Wait for the data to return, giving up after 60 seconds

                  while ((Avail = _is.available()) == 0)
                  {
                     Thread.sleep(500);
                     CheckTermination();
                     if ((System.currentTimeMillis() - OperationStart) > 60000L)
                        throw new CDBAException(CDBAException.ServiceUnreachable, (this.getData().getDestinationIdentifier().length() > 0
                           ? "The monitoring service on the workstation cannot be reached. Please check that it is running and that the ID you entered on the 'Connection Settings' screen is the same (case sensitive) as the ID entered on the 'Monitoring Service Configuration' screen."
                           : "The monitoring service on the workstation cannot be reached. Please check that it is running and both the workstation firewall and the external firewall allow unsolicited traffic on the port specified."));

                  }
                  System.out.println("Waited for " + ((System.currentTimeMillis() - OperationStart) / 1000) + " seconds for data to return.");
                  CheckTermination();
                  // First check to make sure we received real data.
                  // A gateway server being used internally will reply with
                  // an Html page of some sort. This could be anything from
                  // a 404 Not Found to an Html notice that access is denied.

                  // Read from the input stream until the <data> tag appears.
                  // This is the start of the data packet we are looking for.
                  if (ReadPastHtml(_is) == false)
                     throw new CDBAException(CDBAException.ReceiveFailed, NotValidHtmlPacket);

                  // Our data appears after the <data> tag, so we are good
                  // to go with reading the data
                  _ReceivedLength = 0;
                  // This buffer holds only the length field. It is filled by a single read, so a
                  // short read is treated as ServiceUnreachable.
                  byte[] _Data = PrepareReceiveBuffer(DataLengthField);

                  // The cookie should always read okay, we need
                  // it to confirm that the packet came from whom
                  // it should have.
                  _ReceivedLength = _is.read(_Data, 0, DataLengthField);

                  if (_ReceivedLength != DataLengthField)
                     throw new CDBAException(CDBAException.ServiceUnreachable, (this.getData().getDestinationIdentifier().length() > 0
                        ? "The monitoring service on the workstation cannot be reached. Please check that it is running and that the ID you entered on the 'Connection Settings' screen is the same (case sensitive) as the ID entered on the 'Monitoring Service Configuration' screen."
                        : "The monitoring service on the workstation cannot be reached. Please check that it is running and both the workstation firewall and the external firewall allow unsolicited traffic on the port specified."));
                  if (!ValidReceiveBuffer(_Data))
                     throw new CDBAException(CDBAException.BufferOverflow, "Client and server may not be running the same version. Please ensure that the client and server are updated to the latest version.");

                  // Read in the size of the data we are eventually
                  // supposed to receive. Allocate a buffer to hold
                  // this information
                  BitConverter bc = new BitConverter(DataLengthField);
                  // The length counts the trailing cookie, so it must be at least
                  // getCookieLength(); otherwise the array size on the final copy would be
                  // negative.
                  int _BufferSize = (int)bc.toInt32(_Data, 0);
                  if (_BufferSize < getCookieLength())
                     throw new CDBAException(CDBAException.ReceiveFailed, NotValidHtmlPacket);
                  _ReturnBuffer = PrepareReceiveBuffer(_BufferSize);

                  // Keep checking the input stream for data. The 500 ms
                  // sleep is used to reduce the number of times we check
                  // for available data. The MAX retry is 60, so we wait
                  // up to 30 secs in total for the rest of a packet that
                  // came through partial. The retry count is part of the
                  // loop condition to prevent us from sitting here
                  // forever when a network failure happens
                  // part way through the transfer.
                  _RetryReceiveCount = 0;
                  _PreviousReceiveLength = 0;
                  while (_ReceivedLength < _BufferSize && _RetryReceiveCount < RetryReceiveAttempts)
                  {
                     // The retry counter is not reset between chunks, so RetryReceiveAttempts x
                     // 500 ms limits the whole body, not each chunk.
                     while ((Avail = _is.available()) == 0)
                     {
                        if (_RetryReceiveCount == RetryReceiveAttempts)
                           break;
                        Thread.sleep(500);
                        CheckTermination();
                        _RetryReceiveCount++;
                     }
                     // Once we see that the stream has data available,
                     // we copy it from the input stream to our
                     // return data buffer
                     if (_RetryReceiveCount != RetryReceiveAttempts)
                     {
                        _PreviousReceiveLength = _ReceivedLength;
                        // read may return fewer bytes than requested, and the outer loop asks
                        // again for the remainder.
                        _ReceivedLength += _is.read(_ReturnBuffer, _ReceivedLength, (_BufferSize - _ReceivedLength));
                     }

                  }

                  // Now that we have something in _ReturnBuffer, confirm
                  // that it has the cookie we expect.

                  if (!ValidReceiveBuffer(_ReturnBuffer))
                     throw new CDBAException(CDBAException.BufferOverflow, "Client and server may not be running the same version. Please ensure that the client and server are updated to the latest version.");
                  CheckTermination();
               }
               catch (ConnectionNotFoundException cnf)
               {
                  // ConnectionNotFoundException is retried while attempts remain. After that it
                  // goes to the outer handler, which wraps it.
                  cnf.printStackTrace();
                  // Try to open the connection again, once
                  _RetrySocketCount++;
                  if (_RetrySocketCount < RetryAttempts)
                     continue;
                  throw cnf;
               }
               catch (CDBAException ex)
               {
                  // Errors already classified here pass through unchanged, so they are neither
                  // retried nor rewrapped by the generic branch.
                  throw ex;
               }
               catch (Exception ex)
               {
                  System.out.println("ex is an exception of type: " + ex.getMessage());
                  String strMessage = null;
                  if (ex != null)
                     strMessage = ex.getMessage();
                  else
                     strMessage = "";
                  CheckTermination();

                  try
                  {
                     // The status is fetched only to pick a message on the last attempt. If this
                     // fails, rc keeps the last value it was given.
                     rc = _WebRequest.getResponseCode();
                  }
                  catch (IOException ioe)
                  {
                     System.out.println(ioe.toString());
                  }

                  // If some read exception happened, the connection is
                  // closed and the request is tried once more.
                  //
                  // If we end over here 2 times, we will just fail.
                  _RetrySocketCount++;
                  boolean _Retry = false;
                  // Only I/O errors and an HTTP "Bad request" are retried. Any other status falls
                  // through to the proxy check and is then rethrown.
                  _Retry = (ex instanceof IOException) ||
                     ((ex instanceof CDBAException) && ((CDBAException)ex).getExceptionType() == CDBAException.ServiceUnreachable) ||
                     (ex instanceof HttpException && strMessage.equals("Bad request"));
                  if (_Retry)
                  {
                     // On the last attempt the message depends on the status. 404, 412 and 400
                     // point at the monitoring service; otherwise the internet link is checked
                     // next.
                     if (_RetrySocketCount == RetryAttempts)
                     {
                        if (rc == HttpConnection.HTTP_NOT_FOUND ||
                           rc == HttpConnection.HTTP_PRECON_FAILED ||
                           rc == HttpConnection.HTTP_BAD_REQUEST)
                        {
                           throw new CDBAException(CDBAException.ServiceUnreachable, (this.getData().getDestinationIdentifier().length() > 0
                              ? "The monitoring service on the workstation cannot be reached. Please check that it is running and that the ID you entered on the 'Connection Settings' screen is the same (case sensitive) as the ID entered on the 'Monitoring Service Configuration' screen."
                              : "The monitoring service on the workstation cannot be reached. Please check that it is running and both the workstation firewall and the external firewall allow unsolicited traffic on the port specified."));
                        }
                        else if (!IsInternetConnected())
                        {
                           throw new CDBAException(CDBAException.InternetUnreachable, "Your Blackberry is unable to connect to the internet. Please check your GPRS / EVDO / BES settings. Check with your Blackberry administrator to ensure your account has MDS rights.", ex);
                        }
                        else
                           throw new CDBAException(CDBAException.ConnectionFailed,
                              this.getData().getDestinationIdentifier().length() > 0
                                 ? "None of the redirector services could be reached. Please contact Contoso support."
                                 : "The monitoring service on the workstation cannot be reached. Please check that it is running and both the workstation firewall and the external firewall allow unsolicited traffic on the port specified.",
                              ex);
                     }
                     else
                        continue;
                  }

                  // Compared by exact message text, so this depends on the wording HttpException
                  // produces for status 407.
                  if (ex instanceof HttpException && strMessage.equals("Proxy Authentication Required"))
                  {
                     throw new CDBAException(CDBAException.ProxyAuthenticationRequired, ProxyAuthenticationRequired);
                  }

                  throw ex;
               }
               finally
               {

                  // Runs on success, on continue and on throw. The reply is already in
                  // _ReturnBuffer by the time the connection closes.
                  try
                  {
                     CloseWebRequest();
                  }
                  catch (Exception e)
                  {
                     System.out.println(e.toString());
                  }

               }

               // Reached only after a complete pass with a valid buffer; failures either continue
               // or throw.
               break;
            }
         }
         catch (Exception ex)
         {

            CheckTermination();

            System.out.println("ex is an exception of type: " + ex.getMessage());

            // Connectivity is tested first, so even an already classified CDBAException is
            // replaced by InternetUnreachable when the device is offline.
            if (!IsInternetConnected())
            {
               throw new CDBAException(CDBAException.InternetUnreachable, "Your Blackberry is unable to connect to the internet. Please check your GPRS / EVDO / BES settings. Check with your Blackberry administrator to ensure your account has MDS rights.", ex);
            }
            else if (ex instanceof CDBAException)
            {
               throw (CDBAException)ex;
            }
            else
            {
               throw new CDBAException(CDBAException.ConnectionFailed,
                  "The monitoring service on the workstation cannot be reached. Please check that it is running and both the workstation firewall and the external firewall allow unsolicited traffic on the port specified.",
                  ex);
            }
         }

         CheckTermination();
         // Drops the trailing cookie, e.g. a 100-byte buffer with an 8-byte cookie gives a 92-byte
         // payload.
         _TempBuffer = new byte[_ReturnBuffer.length - getCookieLength()];
         System.arraycopy(_ReturnBuffer, 0, _TempBuffer, 0, _TempBuffer.length);
         return new TransmissionData(_TempBuffer, true, this._Application.getEncryptionLevel(), this._Application.getCipher());
      }
   }

   protected void ResetConnection()
   {
   }
}
