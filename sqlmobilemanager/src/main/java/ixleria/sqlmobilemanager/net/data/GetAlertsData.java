package ixleria.sqlmobilemanager.net.data;

import java.util.Date;

/**
 * Class that wraps the response data for a Get Alerts request to the web
 * service.
 */
public class GetAlertsData extends BaseData {
	/**
	 * Private data for GridData
	 */
	private GridData _GridData;
	/**
	 * Private data for LastRecordTime
	 */
	private Date _LastRecordTime;

	/**
	 * Default class constructor to create an instance of GetAlertsData.
	 */
	public GetAlertsData() {
	}

	/**
	 * Gets the GridData object for this request.
	 * 
	 * @return GridData for this instance.
	 */
	public GridData getGridData() {
		// Never returns null. An empty grid is created and kept when none has been set.
		if (_GridData == null) {
			_GridData = new GridData();
		}
		return _GridData;
	}

	/**
	 * Sets the GridData object for this request.
	 * 
	 * @param value
	 *            GridData instace to assign.
	 */
	public void setGridData(final GridData value) {
		_GridData = value;
	}

	/**
	 * Gets the date and time of the last record that was returned.
	 * 
	 * @return Date/Time of last record returned.
	 */
	public Date getLastRecordTime() {
		return _LastRecordTime;
	}

	/**
	 * Sets the date and time of the last record that was returned.
	 * 
	 * @param value
	 *            Date/Time of last record returned.
	 */
	public void setLastRecordTime(final Date value) {
		// Date is mutable and is stored without copying, so later changes by the caller alter this
		// value. Null until set.
		_LastRecordTime = value;
	}

}
