package ixleria.sqlmobilemanager.net.data;

/**
 * Class that wraps SQL Agent action data for refresh and start/stop agent job
 * requests.
 */
public final class SqlAgentActionData extends BaseData {
	/**
	 * Private member variable for the _IsNonSQLServer property.
	 */
	private boolean _IsNonSqlServer;

	/**
	 * Whether this is a non-SQL Server.
	 * 
	 * @return True if it is a not SQL Server.
	 */
	public boolean getIsNonSqlServer() {
		// False until set, so a response that never sets it reads as coming from a SQL Server.
		return _IsNonSqlServer;
	}

	/**
	 * Sets whether this is a non-SQL Server.
	 * 
	 * @param value
	 *            True if it is not a SQL Server.
	 */
	public void setIsNonSqlServer(final boolean value) {
		_IsNonSqlServer = value;
	}

	/**
	 * Creates a new instance of SqlAgentActionData.
	 */
	public SqlAgentActionData() {

	}
}
