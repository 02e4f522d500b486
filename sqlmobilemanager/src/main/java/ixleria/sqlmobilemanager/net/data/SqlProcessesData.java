/*
 * Carries a process list as a grid plus one flag. getGridData builds an empty GridData on first
 * read, so it does not return null, even after setGridData(null).
 */
package ixleria.sqlmobilemanager.net.data;

public class SqlProcessesData extends BaseData {

	private GridData _GridData;
	private boolean _IsNonSqlServer;

	public GridData getGridData() {
		if (_GridData == null)
			_GridData = new GridData();

		return _GridData;
	}

	public void setGridData(GridData value) {
		_GridData = value;
	}

	public boolean getIsNonSqlServer() {
		return _IsNonSqlServer;
	}

	public void setIsNonSqlServer(boolean value) {
		_IsNonSqlServer = value;
	}
}
