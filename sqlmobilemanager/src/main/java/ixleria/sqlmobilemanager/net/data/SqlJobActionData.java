package ixleria.sqlmobilemanager.net.data;

public final class SqlJobActionData extends BaseData {

	/**
	 * private variable of IsNonSqlServer property.
	 */
	private boolean _IsNonSqlServer;

	/**
	 * Gets whether this is a non-SQL Server.
	 * 
	 * @return Boolean: true = not a SQL Server.
	 */
	public boolean getIsNonSqlServer() {
		// False until set, so a response that never sets it reads as coming from a SQL Server.
		return _IsNonSqlServer;
	}

	/**
	 * Sets whether this is a non-SQL Server.
	 * 
	 * @param value
	 *            Boolean: true = not a SQL Server.
	 */
	public void setIsNonSqlServer(final boolean value) {
		_IsNonSqlServer = value;
	}

	/**
	 * Instiates an SqlJobActionData object.
	 */
	public SqlJobActionData() {
	}
}
