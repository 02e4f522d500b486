package ixleria.sqlmobilemanager.net.data;

/**
 * Class to contain response data for RunSql(Direct).
 */
public final class RunSqlData extends RunSqlBaseData {
	/**
	 * Private version of NumberOfRows.
	 */
	private short _NumberOfRows;
	/**
	 * Private version of ElapsedTime.
	 */
	private String _ElapsedTime;

	/**
	 * Creates an instance of RunSqlData.
	 */
	public RunSqlData() {
	}

	/**
	 * Gets number of result rows from the query.
	 * 
	 * @return Integer result rows.
	 */
	public short getNumberOfRows() {
		// Held separately from the grid's own row count, and nothing here keeps the two equal.
		return _NumberOfRows;
	}

	/**
	 * Sets number of result rows from the query.
	 * 
	 * @param NumberOfRows
	 *            Integer result rows.
	 */
	public void setNumberOfRows(final short NumberOfRows) {
		_NumberOfRows = NumberOfRows;
	}

	/**
	 * Gets elapsed time to execute the query.
	 * 
	 * @return String elapsed time.
	 */
	public String getElapsedTime() {
		// The elapsed time is kept as text and not parsed. Null until set.
		return _ElapsedTime;
	}

	/**
	 * Sets the elapsed time to execute the query.
	 * 
	 * @param ElapsedTime
	 *            string, elapsed time to execute the query.
	 */
	public void setElapsedTime(final String ElapsedTime) {
		_ElapsedTime = ElapsedTime;
	}
}
