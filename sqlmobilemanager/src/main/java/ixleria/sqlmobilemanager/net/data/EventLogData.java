package ixleria.sqlmobilemanager.net.data;

public class EventLogData extends BaseData {
	private boolean _IsNonSqlServer;
	private GridData _GridData;
	private short _LastRowNumber;

	/**
	 * Gets whether this is a non-SQL Server or not.
	 * 
	 * @return Boolean: true = not a SQL Server
	 */
	public boolean getIsNonSqlServer() {
		return _IsNonSqlServer;
	}

	/**
	 * Sets whether this is a non-SQL Server or not.
	 * 
	 * @param IsNonSqlServer
	 *            Boolean: true = not a SQL Server
	 */
	public void setIsNonSqlServer(final boolean IsNonSqlServer) {
		_IsNonSqlServer = IsNonSqlServer;
	}

	/**
	 * Gets data to be displayed.
	 * 
	 * @return GridData object
	 */
	public GridData getGridData() {
		// Never returns null. A missing grid, including one cleared with setGridData(null), is
		// replaced by an empty one that is kept for later calls.
		if (_GridData == null) {
			_GridData = new GridData();
		}
		return _GridData;
	}

	/**
	 * Sets data to be displayed.
	 * 
	 * @param GridData
	 *            GridData object.
	 */
	public void setGridData(final GridData GridData) {
		_GridData = GridData;
	}

	/**
	 * Gets the last row returned by the request.
	 * 
	 * @return Integer of number of the last row.
	 */
	public short getLastRowNumber() {
		return _LastRowNumber;
	}

	/**
	 * Sets the last row returned by the request.
	 * 
	 * @param LastRowNumber
	 *            Integer of number of the last row.
	 */
	public void setLastRowNumber(final short LastRowNumber) {
		// Stored as a short, so row numbers above 32767 cannot be held.
		_LastRowNumber = LastRowNumber;
	}
}
