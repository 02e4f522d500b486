package ixleria.sqlmobilemanager.net.data;

import ixleria.sqlmobilemanager.net.enums.ServiceControllerStatus;

/**
 * Class to contain the GetSqlJobs response data.
 */
public class GetSqlJobsData extends BaseData {
	/**
	 * Private version of GridData.
	 */
	private GridData _GridData;
	/**
	 * Private version of IsNonSqlServer.
	 */
	private boolean _IsNonSqlServer;
	/**
	 * Private version of AgentStatus.
	 */
	private ServiceControllerStatus _AgentStatus;

	/**
	 * Instantiates an instance of getSqlJobsData.
	 */
	public GetSqlJobsData() {

	}

	/**
	 * Gets job list in GridData format.
	 * 
	 * @return GridData of job list.
	 */
	public GridData getGridData() {
		// Never returns null. An empty grid is created on first read and kept.
		if (_GridData == null) {
			_GridData = new GridData();
		}
		return _GridData;
	}

	/**
	 * Sets job list in GridData format.
	 * 
	 * @param value
	 *            GridData of job list.
	 */
	public void setGridData(final GridData value) {
		// Passing null here makes the next getGridData call create a fresh empty grid.
		_GridData = value;
	}

	/**
	 * Gets whether the server is a non-SQL server.
	 * 
	 * @return True is non-SQL server.
	 */
	public boolean getIsNonSqlServer() {
		return _IsNonSqlServer;
	}

	/**
	 * Sets whether or not the server is a non-SQL server.
	 * 
	 * @param value
	 *            True is non-SQL server.
	 */
	public void setIsNonSqlServer(final boolean value) {
		// Defaults to false.
		_IsNonSqlServer = value;
	}

	/**
	 * Gets the agent status.
	 * 
	 * @return Servicecontrollerstatus of agent service.
	 */
	public ServiceControllerStatus getAgentStatus() {
		// Unlike the grid, the agent status is not created on demand and stays null until set.
		return _AgentStatus;
	}

	/**
	 * Sets the agent status.
	 * 
	 * @param value
	 *            Servicecontrollerstatus of agent service.
	 */
	public void setAgentStatus(final ServiceControllerStatus value) {
		_AgentStatus = value;
	}
}
