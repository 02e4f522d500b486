package ixleria.sqlmobilemanager.net.data;

/**
 * Class to contain response data for GetAlertSettings.
 */
public final class GetAlertSettingsData extends BaseData {
	/**
	 * Private version of GridData alert settings.
	 */
	private GridData _GridData;
	/**
	 * Private version of WizardDriven state.
	 */
	private boolean _WizardDriven;

	/**
	 * Creates an instance of GetAlertSettingsData.
	 */
	public GetAlertSettingsData() {

	}

	/**
	 * Gets alert GridData rows.
	 * 
	 * @return GridData for this instance.
	 */
	public GridData getGridData() {
		// Created empty on first read and kept, so edits made through the returned grid stay with
		// this response. Never returns null.
		if (_GridData == null) {
			_GridData = new GridData();
		}
		return _GridData;
	}

	/**
	 * Sets alert GridData rows.
	 * 
	 * @param value
	 *            GridData for this instance.
	 */
	public void setGridData(final GridData value) {
		_GridData = value;
	}

	/**
	 * Gets value that indicates whether handheld is in Alert Wizard mode.
	 * 
	 * @return Boolean if true handheld is in Alert Wizard mode.
	 */
	public boolean getWizardDriven() {
		return _WizardDriven;
	}

	/**
	 * Sets value that indicates whether handheld is in Alert Wizard mode.
	 * 
	 * @param value
	 *            Boolean if true handheld is in Alert Wizard mode.
	 */
	public void setWizardDriven(final boolean value) {
		// Defaults to false until the response sets it.
		_WizardDriven = value;
	}

}
