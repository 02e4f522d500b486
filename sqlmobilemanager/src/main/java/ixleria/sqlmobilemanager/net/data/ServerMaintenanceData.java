package ixleria.sqlmobilemanager.net.data;

public final class ServerMaintenanceData extends BaseData {
	private boolean _ValidServer;
	private boolean _NumberOfServersExceeded;

	/**
	 * Creates an instance of ServerMaintenanceData.
	 */
	public ServerMaintenanceData() {

	}

	/**
	 * Gets whether the server is valid or not.
	 * 
	 * @return Boolean: true = valid.
	 */
	public boolean getIsValidServer() {
		// Both flags default to false and are set independently, so a server may read as valid
		// while the limit is also exceeded.
		return _ValidServer;
	}

	/**
	 * Sets whether the server is valid or not.
	 * 
	 * @param value
	 *            Boolean: true = valid.
	 */
	public void setIsValidServer(final boolean value) {
		_ValidServer = value;
	}

	/**
	 * Gets whether the license limit has been exceeded or not.
	 * 
	 * @return true: license limit exceeded.
	 */
	public boolean getIsNumberOfServersExceeded() {
		return _NumberOfServersExceeded;
	}

	/**
	 * Sets whether the license limit has been exceeded or not.
	 * 
	 * @param value
	 *            true: license limit exceeded.
	 */
	public void setIsNumberOfServersExceeded(final boolean value) {
		_NumberOfServersExceeded = value;
	}

}
