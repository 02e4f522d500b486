package ixleria.sqlmobilemanager.net.data;

public final class Server {
	private String _Name;
	private String _SqlUser;
	private String _SqlPassword;
	private boolean _Monitor;

	/**
	 * This is the only constructor, so every field must be supplied. Values go through the setters
	 * and are stored unchecked, null included.
	 */
	public Server(final String name, final String sqlUser,
			final String sqlPassword, final boolean monitor) {
		this.setName(name);
		this.setSqlUser(sqlUser);
		this.setSqlPassword(sqlPassword);
		this.setMonitor(monitor);
	}

	/**
	 * Gets the name of the server.
	 * 
	 * @return string.
	 */
	public String getName() {
		return _Name;
	}

	/**
	 * Sets the name of the server.
	 * 
	 * @param value
	 *            String.
	 */
	public void setName(final String value) {
		_Name = value;
	}

	/**
	 * Gets the user name used to access the server.
	 * 
	 * @return string.
	 */
	public String getSqlUser() {
		return _SqlUser;
	}

	/**
	 * Sets the user name used to access the server.
	 * 
	 * @param value
	 *            String.
	 */
	public void setSqlUser(final String value) {
		_SqlUser = value;
	}

	/**
	 * Gets the password used to access the server.
	 * 
	 * @return String.
	 */
	public String getSqlPassword() {
		// Returns the password exactly as stored, as plain text.
		return _SqlPassword;
	}

	/**
	 * Sets the password used to access the server.
	 * 
	 * @param value
	 *            String.
	 */
	public void setSqlPassword(final String value) {
		_SqlPassword = value;
	}

	/**
	 * Gets if the server should be monitored.
	 * 
	 * @return boolean.
	 */
	public boolean getMonitor() {
		return _Monitor;
	}

	/**
	 * Sets if the server should be monitored.
	 * 
	 * @param value
	 *            boolean.
	 */
	public void setMonitor(final boolean value) {
		// The monitor flag is independent of the credentials, and any combination may be set.
		_Monitor = value;
	}
}
