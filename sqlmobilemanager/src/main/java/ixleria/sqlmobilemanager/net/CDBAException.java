/*
 * Signals networking failures with an integer type code, a message and an optional inner
 * exception. Codes are positions in ErrMessages, so the constructor without a message uses the
 * code's name as the message. BaseClient reads getExceptionType to choose between retrying on
 * another endpoint and passing the failure to the listener.
 */
package ixleria.sqlmobilemanager.net;

public class CDBAException extends Exception
{
	/**
	 * Codes run from 0 to 18 and must stay aligned with their positions in ErrMessages.
	 */
	protected static final int Other = 0;
	protected static final int SendFailed = 1;
	protected static final int ReceiveFailed = 2;
	protected static final int BufferOverflow = 3;
	protected static final int SocketException = 4;
	protected static final int IncompatableVersionNumber = 5;
	protected static final int UnknownReturnCode = 6;
	protected static final int UnknownCommand = 7;
	protected static final int AsynchronousOperationPending = 8;
	protected static final int AsynchronousOperationStopped = 9;
	protected static final int SocketConnectionTimedOut = 10;
	protected static final int CummunicationPoolDepleted = 11;
	protected static final int UrlCannotBeResolved = 12;
	protected static final int DecryptionFailed = 13;
	protected static final int ConnectionManagerConnectionFailed = 14;
	protected static final int InternetUnreachable = 15;
	protected static final int ServiceUnreachable = 16;
	protected static final int ConnectionFailed = 17;
        protected static final int ProxyAuthenticationRequired = 18;
        static String[] ErrMessages =new String[]{"Other", "SendFailed", "ReceiveFailed", "BufferOverflow", "SocketException", "IncompatableVersionNumber", "UnknownReturnCode", "UnknownCommand", "AsynchronousOperationPending", "AsynchronousOperationStopped", "SocketConnectionTimedOut", "CummunicationPoolDepleted", "UrlCannotBeResolved", "DecryptionFailed", "ConnectionManagerConnectionFailed", "InternetUnreachable", "ServiceUnreachable", "ConnectionFailed", "ProxyAuthenticationRequired"};

	/**
	 * The message is never passed to the superclass, so only getMessage below returns it.
	 */
	private String _message;
	private Exception _InnerException;
	private int _ExceptionType;

	public CDBAException(int exceptionType, String message)
	{
            _ExceptionType = exceptionType;
            _message = message;
	}
        
	public CDBAException(int exceptionType)
	{
            _ExceptionType = exceptionType;
            _message = getErrMessage(exceptionType);
	}
           

        /**
         * Leaves the type at 0 (Other) and the message null.
         */
        public CDBAException() {

        }

	public CDBAException(int exceptionType, String message, Exception innerException)
	{
            _ExceptionType = exceptionType;
            _message = message;
            _InnerException = innerException;
	}
               

        public int getExceptionType() {
            return _ExceptionType;
        }

         public String getMessage() {
			return _message;
		}

         static String getErrMessage(int i)
		{
			// A negative code, or one of 19 or more, gives "Invalid error code".
			if ((i>=0)&(i < ErrMessages.length))
                        {
				return ErrMessages[i];
                        }
			else
                        {
				return "Invalid error code";
                        }
		}

		/**
		 * Returns only the type name; for example, type 12 gives "Type:\n\tUrlCannotBeResolved".
		 */
		public String ToString()
		{
			return new StringBuffer().append("Type:\n\t").append(getErrMessage(_ExceptionType)).toString();
		}

}
