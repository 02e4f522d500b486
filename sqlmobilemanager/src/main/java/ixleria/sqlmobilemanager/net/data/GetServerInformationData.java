package ixleria.sqlmobilemanager.net.data;

import net.rim.device.api.util.LongHashtable;

/**
 * Class that wraps the response data for a Get Server Information request to
 * the web service.
 */
public class GetServerInformationData extends BaseData {

	/**
	 * Package access, so other classes in this package can replace the table directly.
	 */
	LongHashtable _CounterInformationCollection;

	/**
	 * Class default constructor to create an instance of
	 * GetServerInformationData.
	 */
	public GetServerInformationData() {
		// Created here so the getter returns an empty table rather than null.
		// setCounterInformationCollection may still store null.
		_CounterInformationCollection = new LongHashtable();
	}

	/**
	 * Method to retrieve the performance counter information collection
	 * 
	 * @return Long Hash table containing the performance counter information
	 *         data
	 */
	public LongHashtable getCounterInformationCollection() {
		return _CounterInformationCollection;
	}

	/**
	 * Method that allows the setting of the counter information collection for
	 * the operation.
	 * 
	 * @param value
	 *            Long HashTable containing the performance counter
	 *            information data.
	 */
	public void setCounterInformationCollection(
			final LongHashtable value) {
		_CounterInformationCollection = value;
	}

}
