package ixleria.sqlmobilemanager.net.data;

public class ListDatabasesData extends BaseData {
	/**
	 * private version of Databases.
	 */
	private String[] _Databases;
	/**
	 * private version of IsNonSqlServer.
	 */
	private boolean _IsNonSqlServer;

	/**
	 * instanciate a ListDatabasesData object. List of possible databases.
	 */
	public ListDatabasesData() { }

	/**
	 * Gets a list of databases for the server.
	 * 
	 * @return String []
	 */
	public String[] getDatabases() {
		// Never returns null. A missing list, including one set to null, becomes an empty array
		// that is stored and reused.
		if (_Databases == null) {
			_Databases = new String[0];
		}
		return _Databases;
	}

	/**
	 * Sets a list of databases for the server.
	 * 
	 * @param value
	 *            String [].
	 */
	public void setDatabases(final String[] value) {
		// The array is kept by reference, not copied.
		_Databases = value;
	}

	/**
	 * Gets whether or not this is a SQL Server.
	 * 
	 * @return boolean true = is not a SQL Server.
	 */
	public boolean getIsNonSqlServer() {
		return _IsNonSqlServer;
	}

	/**
	 * Sets whether or not this is a SQL Server.
	 * 
	 * @param value
	 *            true = is not a SQL Server.
	 */
	public void setIsNonSqlServer(final boolean value) {
		_IsNonSqlServer = value;
	}
}
