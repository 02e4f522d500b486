package ixleria.sqlmobilemanager.net.data;

public class ServerOverview {
	/**
	 * Text fields start as empty strings rather than null, but their setters store whatever is
	 * given, null included.
	 */
	private String _ServerName = "";
	/**
	 * The problem count and indicator stay at 0 until set.
	 */
	private int _NumberOfProblems;
	private short _Indicator;
	private String _Status = "";
	private String _GroupName = "";

	/**
	 * Method to return the server name as a server overview object property
	 * 
	 * @return String that contains the server's name
	 */
	public String getServerName() {
		return _ServerName;
	}

	/**
	 * Method to set the server's name
	 * 
	 * @param value
	 *            String which indicates the server's name
	 */
	public void setServerName(final String value) {
		_ServerName = value;
	}

	/**
	 * Method that returns the number of problems on the date/time when the
	 * server status information was sent
	 * 
	 * @return Int that indicates the number of server's problems
	 */
	public int getNumberOfProblems() {
		return _NumberOfProblems;
	}

	/**
	 * Method to set the number of problems reported for a server in the server
	 * overview response data
	 * 
	 * @param value
	 *            Int that indicates the number of problems for a server
	 */
	public void setNumberOfProblems(final int value) {
		_NumberOfProblems = value;
	}

	/**
	 * Method to return the status of a server, indicated by an icon in the
	 * mobile web APP
	 * 
	 * @return Int that indicates the server status data for the icon return data
	 */
	public short getIndicator() {
		// A short status code. This class gives no meaning to its values and checks no range.
		return _Indicator;
	}

	/**
	 * Method that sets the status indicator to be used in the request's
	 * response data
	 * 
	 * @param value
	 *            Int that indicates the indicator of a server
	 */
	public void setIndicator(final short value) {
		_Indicator = value;
	}

	/**
	 * Method that returns the server's status as a String type
	 * 
	 * @return String that indicates the server's overivew status
	 */
	public String getStatus() {
		return _Status;
	}

	/**
	 * Method to set the server's status information as a String value
	 * 
	 * @param value
	 *            String that indicates the server's status
	 */
	public void setStatus(final String value) {
		// The status text is separate from the numeric indicator, and nothing keeps them in step.
		_Status = value;
	}

	/**
	 * Method that return the group to which the server belongs
	 * 
	 * @return String that contains the group name for the current server
	 */
	public String getGroupName() {
		return _GroupName;
	}

	/**
	 * Method that allows to set the current server's group name
	 * 
	 * @param value
	 *            String that indicates the server's group name
	 */
	public void setGroupName(final String value) {
		// The group name is stored as given. No grouping of servers is done here.
		_GroupName = value;
	}
}
