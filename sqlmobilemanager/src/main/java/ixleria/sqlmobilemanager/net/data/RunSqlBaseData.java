package ixleria.sqlmobilemanager.net.data;

/**
 * Class to contain base response data.
 */
public abstract class RunSqlBaseData extends BaseData {
	/**
	 * Private version of IsNonSqlServer.
	 */
	private boolean _IsNonSqlServer;
	/**
	 * Private version of GridData.
	 */
	private GridData _GridData;
	/**
	 * Private version of LastRowNumber.
	 */
	private short _LastRowNumber;
	/**
	 * Line positions of DATASET 1 as identified by the DB Mobile agent.
	 */
	private short[] _HeadingLineIndexes = new short[0];

	/**
	 * Instance a RunSqlBaseData object.
	 */
	RunSqlBaseData() {
	}

	/**
	 * Gets whether the server requested is SQL Server or not.
	 * 
	 * @return True if not SQL server.
	 */
	public boolean getIsNonSqlServer() {
		// The constructor has package access, so subclasses must live in this package. RunSqlData
		// and GetMoreRowsData share these fields.
		return _IsNonSqlServer;
	}

	/**
	 * Sets whether the server requested is SQL Server or not.
	 * 
	 * @param IsNonSqlServer
	 *            Sets whether the server requested is SQL Server or not.
	 */
	public void setIsNonSqlServer(final boolean IsNonSqlServer) {
		_IsNonSqlServer = IsNonSqlServer;
	}

	/**
	 * Gets the rows data in GridData format.
	 * 
	 * @return The rows data in GridData format.
	 */
	public GridData getGridData() {
		// Never returns null. An empty grid is created on first read and kept.
		if (_GridData == null) {
			_GridData = new GridData();
		}
		return _GridData;
	}

	/**
	 * Sets the rows data in GridData format.
	 * 
	 * @param GridData
	 *            of rows data.
	 */
	public void setGridData(final GridData GridData) {
		_GridData = GridData;
	}

	/**
	 * Gets the number of the last row returned.
	 * 
	 * @return Integer of row number.
	 */
	public short getLastRowNumber() {
		return _LastRowNumber;
	}

	/**
	 * Sets the number of the last row returned.
	 * 
	 * @param LastRowNumber
	 *            Integer of row number.
	 */
	public void setLastRowNumber(final short LastRowNumber) {
		// Stored as a short, so row numbers above 32767 do not fit.
		_LastRowNumber = LastRowNumber;
	}

	/**
	 * Gets the line positions of DATASET 1 as identified by the DB Mobile
	 * agent.
	 * 
	 * @return Returns the line positions of DATASET 1 as identified by the DB
	 *         Mobile agent.
	 */
	public short[] getHeadingLineIndexes() {
		// An empty array by default, not null. The setter stores the given array without copying
		// and may store null.
		return _HeadingLineIndexes;
	}

	/**
	 * Sets the line positions of DATASET 1 as identified by the DB Mobile
	 * agent.
	 * 
	 * @param HeadingLineIndexes
	 *            Line positions of DATASET 1 as identified by the DB Mobile
	 *            agent.
	 */
	public void setHeadingLineIndexes(final short[] HeadingLineIndexes) {
		_HeadingLineIndexes = HeadingLineIndexes;
	}

}
