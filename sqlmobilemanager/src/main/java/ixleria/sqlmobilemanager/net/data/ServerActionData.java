package ixleria.sqlmobilemanager.net.data;

public class ServerActionData extends BaseData {
	private GridData _GridData;

	/**
	 * Class constructor to create an instance of Server ActionData.
	 */
	public ServerActionData() {

	}

	/**
	 * Gets GridData instance of the server action.
	 * 
	 * @return GridData instace of the server action.
	 */
	public GridData getGridData() {
		// Never returns null. An empty grid is created on first read and kept for later calls.
		if (_GridData == null) {
			_GridData = new GridData();
		}
		return _GridData;
	}

	/**
	 * Sets GridData instance of the server action.
	 * 
	 * @param value
	 *            GridData instace of the server action.
	 */
	public void setGridData(final GridData value) {
		_GridData = value;
	}
}
