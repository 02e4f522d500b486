package ixleria.sqlmobilemanager.net.data;

public class CounterSample {
	private String _Description;
	private float _HighValue;
	/**
	 * The high date is kept as text and is never parsed here.
	 */
	private String _HighDate;
	/**
	 * Starts as an empty array so callers can loop over it without a null check. setSamples may
	 * still store null.
	 */
	private Sample[] _Samples = new Sample[0];

	/**
	 * Gets the high value date and time.
	 * 
	 * @return String date and time.
	 */
	public String getHighDate() {
		return _HighDate;
	}

	/**
	 * Sets the high value data and time.
	 * 
	 * @param value
	 *            String date and time.
	 */
	public void setHighDate(final String value) {
		_HighDate = value;
	}

	/**
	 * Gets the description of the counter.
	 * 
	 * @return String description.
	 */
	public String getDescription() {
		return _Description;
	}

	/**
	 * Sets the description of the counter.
	 * 
	 * @param value
	 *            String description.
	 */
	public void setDescription(final String value) {
		_Description = value;
	}

	/**
	 * Gets the high value for this counter.
	 * 
	 * @return float value.
	 */
	public float getHighValue() {
		return _HighValue;
	}

	/**
	 * Sets the high value for this counter.
	 * 
	 * @param value
	 *            float value.
	 */
	public void setHighValue(final float value) {
		_HighValue = value;
	}

	/**
	 * Gets an array of Sample object instances.
	 * 
	 * @return Sample[] Array of Sample objects.
	 */
	public Sample[] getSamples() {
		return _Samples;
	}

	/**
	 * Sets the array of Sample object instances.
	 * 
	 * @param value
	 *            Sample[] Array of Sample objects.
	 */
	public void setSamples(final Sample[] value) {
		// The array is kept by reference, not copied.
		_Samples = value;
	}

}
