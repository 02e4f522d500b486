package ixleria.sqlmobilemanager.net.data;

/**
 * Class to contain base response data.
 */
public abstract class BaseData {

	/**
	 * Private version of Exception.
	 */
	private Exception _Exception;
	/**
	 * Private version of Aborted.
	 */
	private boolean _Aborted;
	/**
	 * Private version of MessageID.
	 */
	private int _MessageID;
	/**
	 * Private version of Successful.
	 */
	private boolean _Successful = false;

	/**
	 * Initializes an instance of BaseData.
	 */
	public BaseData() {

	}

	/**
	 * Gets the exception (if any) that was encountered.
	 * 
	 * @return Exception
	 */
	public Exception getException() {
		// Null unless an error was recorded with setException.
		return _Exception;
	}

	/**
	 * Sets the exception (if any) that was encountered.
	 * 
	 * @param value
	 *            Exception Instance of Exception to assign.
	 */
	public void setException(final Exception value) {
		_Exception = value;
	}

	/**
	 * Gets the message of the exception (if any) that was encountered.
	 * 
	 * @return String message, or null when there is no exception.
	 */
	public String getErrMessage() {
		return (_Exception == null) ? null : _Exception.getMessage();
	}

	/**
	 * Gets the aborted state of the operation.
	 * 
	 * @return Boolean: true = aborted
	 */
	public boolean getAborted() {
		// False until set.
		return _Aborted;
	}

	/**
	 * Sets the aborted state of the operation.
	 * 
	 * @param value
	 *            Boolean: true = aborted.
	 */
	public void setAborted(final boolean value) {
		_Aborted = value;
	}

	/**
	 * Gets the messageID.
	 * 
	 * @return Integer message ID.
	 */
	public int getMessageID() {
		// Zero until set.
		return _MessageID;
	}

	/**
	 * Sets the messageID.
	 * 
	 * @param value
	 *            Integer message ID.
	 */
	public void setMessageID(final int value) {
		_MessageID = value;
	}

	/**
	 * Gets whether the operation was successfull or not.
	 * 
	 * @return true = successful.
	 */
	public boolean getSuccessful() {
		// Success, abort and exception are set separately and nothing here ties them together, so
		// any mix can occur. A new instance reports not successful and not aborted.
		return _Successful;
	}

	/**
	 * Sets whether the operation was successfull or not.
	 * 
	 * @param value
	 *            Boolean: true = successful.
	 */
	public void setSuccessful(final boolean value) {
		_Successful = value;
	}

}
