/*
 * Wraps one grid, which getGridData creates on first read so the getter does not return null.
 */
package ixleria.sqlmobilemanager.net.data;

public final class WizardInformationData extends BaseData {

	private GridData _GridData;

	public GridData getGridData() {
		if (_GridData == null) {
			_GridData = new GridData();
		}

		return _GridData;
	}

	public void setGridData(GridData value) {
		_GridData = value;
	}
}
