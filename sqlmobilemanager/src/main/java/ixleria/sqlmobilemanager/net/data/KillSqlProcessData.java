package ixleria.sqlmobilemanager.net.data;

public final class KillSqlProcessData extends BaseData {

	private boolean _IsNonSqlServer;

	/**
	 * Gets whether this is a non-SQL Server or not.
	 * 
	 * @return Boolean: true = not a SQL Server.
	 */
	public boolean getIsNonSqlServer() {
		// False until set, so a response that never sets it reads as coming from a SQL Server.
		return _IsNonSqlServer;
	}

	/**
	 * Sets whether this is a non-SQL Server or not.
	 * 
	 * @param value
	 *            Boolean: true = not a SQL Server.
	 */
	public void setIsNonSqlServer(final boolean value) {
		_IsNonSqlServer = value;
	}

	/**
	 * Creates a new instance of KillSqlProcessData.
	 */
	public KillSqlProcessData() {

	}
}
