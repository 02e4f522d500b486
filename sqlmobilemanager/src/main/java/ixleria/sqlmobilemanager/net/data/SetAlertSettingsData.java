package ixleria.sqlmobilemanager.net.data;

/**
 * Class that contains the response data for a SetAlertSettings request.
 */
public class SetAlertSettingsData extends BaseData {

	/**
	 * Class constructor
	 */
	public SetAlertSettingsData() {
	}

}
