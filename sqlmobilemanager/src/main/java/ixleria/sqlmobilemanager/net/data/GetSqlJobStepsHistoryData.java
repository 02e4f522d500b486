package ixleria.sqlmobilemanager.net.data;

public final class GetSqlJobStepsHistoryData extends BaseData {
	private GridData _JobSteps;
	private GridData _JobHistory;
	private boolean _IsNonSqlServer;

	/**
	 * Gets the list of job steps.
	 * 
	 * @return GridData object.
	 */
	public GridData getSqlJobSteps() {
		// Steps and history are created lazily and independently, and reading one never creates
		// the other. Neither getter returns null.
		if (_JobSteps == null) {
			_JobSteps = new GridData();
		}
		return _JobSteps;
	}

	/**
	 * Sets the list of job steps.
	 * 
	 * @param value
	 *            Sets the list of job steps.
	 */
	public void setSqlJobSteps(final GridData value) {
		// The given grid is kept as is. Passing null makes the next read create an empty one.
		_JobSteps = value;
	}

	/**
	 * Gets the job history.
	 * 
	 * @return GridData object.
	 */
	public GridData getJobHistory() {
		if (_JobHistory == null) {
			_JobHistory = new GridData();
		}
		return _JobHistory;
	}

	/**
	 * Sets the job history.
	 * 
	 * @param value
	 *            GridData object.
	 */
	public void setJobHistory(final GridData value) {
		_JobHistory = value;
	}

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
	 * @param value
	 *            Boolean: true = not a SQL Server
	 */
	public void setIsNonSqlServer(final boolean value) {
		// False until set.
		_IsNonSqlServer = value;
	}

	/**
	 * Creates an instance of GetSqlJobStepsHistoryData.
	 */
	public GetSqlJobStepsHistoryData() {

	}
}
