package ixleria.sqlmobilemanager.net.data;

/**
 * Class that wraps the response data for a Delete Alerts request
 */
public class DeleteAlertsData extends BaseData {

	/**
	 * Class Constructor
	 */
	public DeleteAlertsData() { }

}
