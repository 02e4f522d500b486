package ixleria.sqlmobilemanager.net.data;

import ixleria.sqlmobilemanager.net.TransmissionData;

public final class CallbackData extends BaseData {

	private TransmissionData _Data;

	/**
	 * Returns transmission data.
	 * 
	 * @return TransmissionData transmission data
	 */
	public TransmissionData getData() {
		// Null until setData is called. Unlike the grid holders, nothing is created on first read.
		return _Data;
	}

	/**
	 * Sets transmission data.
	 * 
	 * @param value
	 *            transmission data
	 */
	public void setData(final TransmissionData value) {
		_Data = value;
	}

	public CallbackData() {
	}

}
