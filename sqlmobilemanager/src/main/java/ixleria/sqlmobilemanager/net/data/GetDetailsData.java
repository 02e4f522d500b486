package ixleria.sqlmobilemanager.net.data;

public final class GetDetailsData extends BaseData {
	/**
	 * These fields have package access, so classes in this package can read or assign them without
	 * the setters.
	 */
	CounterSample[] _CounterSamples = new CounterSample[0];
	long _LastReferenceDate;
	/**
	 * False until set. The samples array starts empty rather than null.
	 */
	boolean _IsDataReturned = false;

	/**
	 * Gets an array of CounterSample object instances.
	 * 
	 * @return CounterSample[] array of CounterSample objects.
	 */
	public CounterSample[] getCounterSamples() {
		return _CounterSamples;
	}

	/**
	 * Sets an array of CounterSample object instances.
	 * 
	 * @param value
	 *            CounterSample[] array of CounterSample objects.
	 */
	public void setCounterSamples(final CounterSample[] value) {
		_CounterSamples = value;
	}

	/**
	 * Gets the reference date time, in ticks.
	 * 
	 * @return long reference date time, in ticks.
	 */
	public long getLastReferenceDate() {
		// Zero until set.
		return _LastReferenceDate;
	}

	/**
	 * Sets the reference date time, in ticks.
	 * 
	 * @param value
	 *            long reference date time, in ticks.
	 */
	public void setLastReferenceDate(final long value) {
		_LastReferenceDate = value;
	}

	/**
	 * Gets the value to tell whether the response data contains fresh data.
	 * 
	 * @return boolean value.
	 */
	public boolean getIsDataReturned() {
		return _IsDataReturned;
	}

	/**
	 * Sets the value to tell whether the response data contains fresh data.
	 * 
	 * @param value
	 *            boolean value.
	 */
	public void setIsDataReturned(final boolean value) {
		_IsDataReturned = value;
	}

	public GetDetailsData() {

	}
}
