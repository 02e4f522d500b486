package ixleria.sqlmobilemanager.net.data;

/**
 * Class to contain response data for ListServers.
 */
public final class ListServersData extends BaseData {
	/**
	 * Private version of GridData.
	 */
	private GridData _GridData;

	/**
	 * Instance a ListServersData object.
	 */
	public ListServersData() {
	}

	/**
	 * Gets GridData containing the servers.
	 * 
	 * @return GridData containing the servers.
	 */
	public GridData getGridData() {
		// As with the other grid holders, the first read creates and keeps an empty grid, so this
		// never returns null.
		if (_GridData == null) {
			_GridData = new GridData();
		}
		return _GridData;
	}

	/**
	 * Sets GridData containing the servers.
	 * 
	 * @param value
	 *            GridData containing the servers.
	 */
	public void setGridData(final GridData value) {
		_GridData = value;
	}

}
