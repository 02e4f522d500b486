package ixleria.sqlmobilemanager.net.data;

/**
 * Class that wraps the response data for a SQL Configuration request.
 */
public final class SqlConfigurationData extends BaseData {
	/**
	 * Private version of DynamicConfigurationData .
	 */
	private GridData _DynamicConfigurationData;
	/**
	 * Private version of FixedConfigurationData.
	 */
	private GridData _FixedConfigurationData;
	/**
	 * Private version of IsNonSqlServer.
	 */
	private boolean _IsNonSqlServer;

	/**
	 * Creates an instance of SQLConfigurationData.
	 */
	public SqlConfigurationData() {

	}

	/**
	 * Gets dynamic settings data.
	 * 
	 * @return GridData of dynamic settings data.
	 */
	public GridData getDynamicConfigurationData() {
		// The dynamic and fixed grids are each created on first read and kept. Reading one does
		// not create the other, and neither getter returns null.
		if (_DynamicConfigurationData == null) {
			_DynamicConfigurationData = new GridData();
		}
		return _DynamicConfigurationData;
	}

	/**
	 * Sets dynamic settings data.
	 * 
	 * @param value
	 *            GridData of dynamic settings data.
	 */
	public void setDynamicConfigurationData(final GridData value) {
		// Passing null makes the next read create a new empty grid.
		_DynamicConfigurationData = value;
	}

	/**
	 * Gets fixed settings data.
	 * 
	 * @return GridData of fixed settings data.
	 */
	public GridData getFixedConfigurationData() {
		if (_FixedConfigurationData == null) {
			_FixedConfigurationData = new GridData();
		}
		return _FixedConfigurationData;
	}

	/**
	 * Sets fixed settings data.
	 * 
	 * @param value
	 *            GridData of fixed settings data.
	 */
	public void setFixedConfigurationData(final GridData value) {
		// Stored without copying, so later changes to the grid show through here.
		_FixedConfigurationData = value;
	}

	/**
	 * Gets whether or not this is a SQL Server.
	 * 
	 * @return true = is not a SQL Server.
	 */
	public boolean getIsNonSqlServer() {
		// False until set.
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
