package ixleria.sqlmobilemanager.net.data;

/**
 * Class to contain response data for ListMonitoredServers.
 */
public final class ListMonitoredServersData extends BaseData {
	/**
	 * private version of GridData.
	 */
	private GridData _GridData;

	/**
	 * Instance a ListMonitoredServersData object.
	 */
	public ListMonitoredServersData() {
	}

	/**
	 * Gets monitored servers rows.
	 * 
	 * @return GridData monitored servers rows.
	 */
	public GridData getGridData() {
		// Never returns null. An empty grid is created on first read and kept for later calls.
		if (_GridData == null) {
			_GridData = new GridData();
		}
		return _GridData;
	}

	/**
	 * Sets monitored servers rows.
	 * 
	 * @param value
	 *            GridData of monitored servers rows.
	 */
	public void setGridData(final GridData value) {
		_GridData = value;
	}

}
