/*
 * Adds no fields, so it carries only BaseData's success, abort, message ID and exception state.
 */
package ixleria.sqlmobilemanager.net.data;

public final class ChangeRefreshRateData extends BaseData {

	/**
	 * Class constructor
	 */
	public ChangeRefreshRateData() { }

}
