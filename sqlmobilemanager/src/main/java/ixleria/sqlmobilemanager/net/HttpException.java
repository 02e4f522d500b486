/*
 * Turns an HTTP status code into a fixed English reason phrase and exposes it as the exception
 * message. The constructor uses a switch to pick an index into a shared table of phrases, stores
 * that phrase, and getMessage returns it in place of the message held by Exception. HttpClient
 * throws this for any response code other than 200. It compares the message text with "Bad
 * request" and "Proxy Authentication Required" to decide whether to retry or to report a proxy
 * error.
 */
package ixleria.sqlmobilemanager.net;

public class HttpException extends Exception
{
   /**
    * The phrases are ordered so that the switch cases, read top to bottom, use indexes 0 through
    * 41 in sequence. Inserting or removing an entry shifts every phrase after it onto the wrong
    * code.
    */
   static String[] ErrMessages =
   { "Other", "Continue", "Switching Protocols", "OK", "Created", "Accepted", "Non-Authoritative Information", "No Content", "Reset content", "Partial Content", "Multiple Choices", "Moved Permanently",
         "Found", "See other", "Not modified", "Use proxy", "(Unused)", "Temporary Redirect", "Bad request", "Unauthorized", "Payment required", "Forbidden", "Not Found", "Method not allowed",
         "Not acceptable", "Proxy Authentication Required", "Request time-out", "Conflict", "Gone", "Length Required", "Precondition failed", "Request Entity Too Large", "Request-URI Too Large",
         "Unsupported Media Type", "Requested range not satisfiable", "Expectation Failed", "Internal Server Error", "Not Implemented", "Bad gateway", "Service Unavailable", "Gateway Time-out",
         "HTTP Version not supported" };
   /**
    * Stays null when the constructor gets a code that no case covers, since the switch has no
    * default.
    */
   private String _message;

   public HttpException(int HttpReturnCode)
   {
      // Each status code maps to exactly one index. For example, 404 goes to index 22, which holds
      // "Not Found", and 306 goes to index 16, which holds "(Unused)".
      switch (HttpReturnCode)
      {
         case 0:
            _message = ErrMessages[0];
            break;
         case 100:
            _message = ErrMessages[1];
            break;
         case 101:
            _message = ErrMessages[2];
            break;
         case 200:
            _message = ErrMessages[3];
            break;
         case 201:
            _message = ErrMessages[4];
            break;
         case 202:
            _message = ErrMessages[5];
            break;
         case 203:
            _message = ErrMessages[6];
            break;
         case 204:
            _message = ErrMessages[7];
            break;
         case 205:
            _message = ErrMessages[8];
            break;
         case 206:
            _message = ErrMessages[9];
            break;
         case 300:
            _message = ErrMessages[10];
            break;
         case 301:
            _message = ErrMessages[11];
            break;
         case 302:
            _message = ErrMessages[12];
            break;
         case 303:
            _message = ErrMessages[13];
            break;
         case 304:
            _message = ErrMessages[14];
            break;
         case 305:
            _message = ErrMessages[15];
            break;
         case 306:
            _message = ErrMessages[16];
            break;
         case 307:
            _message = ErrMessages[17];
            break;
         // HttpClient retries the request when the message equals this "Bad request" phrase, so
         // its spelling and case must match that comparison exactly.
         case 400:
            _message = ErrMessages[18];
            break;
         case 401:
            _message = ErrMessages[19];
            break;
         case 402:
            _message = ErrMessages[20];
            break;
         case 403:
            _message = ErrMessages[21];
            break;
         case 404:
            _message = ErrMessages[22];
            break;
         case 405:
            _message = ErrMessages[23];
            break;
         case 406:
            _message = ErrMessages[24];
            break;
         // HttpClient matches this phrase for 407 exactly to raise its proxy authentication error.
         case 407:
            _message = ErrMessages[25];
            break;
         case 408:
            _message = ErrMessages[26];
            break;
         case 409:
            _message = ErrMessages[27];
            break;
         case 410:
            _message = ErrMessages[28];
            break;
         case 411:
            _message = ErrMessages[29];
            break;
         case 412:
            _message = ErrMessages[30];
            break;
         case 413:
            _message = ErrMessages[31];
            break;
         case 414:
            _message = ErrMessages[32];
            break;
         case 415:
            _message = ErrMessages[33];
            break;
         case 416:
            _message = ErrMessages[34];
            break;
         case 417:
            _message = ErrMessages[35];
            break;
         case 500:
            _message = ErrMessages[36];
            break;
         case 501:
            _message = ErrMessages[37];
            break;
         case 502:
            _message = ErrMessages[38];
            break;
         case 503:
            _message = ErrMessages[39];
            break;
         case 504:
            _message = ErrMessages[40];
            break;
         case 505:
            _message = ErrMessages[41];
            break;
      }
   }

   /**
    * Returns the phrase chosen in the constructor, or null for an unmapped code such as 418. The
    * superclass message is never set, because the constructor passes nothing to Exception.
    */
   public String getMessage()
   {
      return _message;
   }

}
