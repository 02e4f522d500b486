package ixleria.sqlmobilemanager.net.data;

public class Sample {
	private String _Time;
	private float _Value;

	/**
	 * Instantiates an empty instance of Sample.
	 */
	public Sample() {
	}

	/**
	 * Instantiates an instance of Sample using specific information.
	 * 
	 * @param time
	 *            String time.
	 * @param value
	 *            float value.
	 */
	public Sample(final String time, final float value) {
		// Stores both values as given. The no-argument constructor leaves the time null and the
		// value 0.
		_Time = time;
		_Value = value;
	}

	/**
	 * Gets the time of Sample.
	 * 
	 * @return String time.
	 */
	public String getTime() {
		// The time is kept as text and is never parsed here.
		return _Time;
	}

	/**
	 * Sets the time of Sample.
	 * 
	 * @param value
	 *            String time.
	 */
	public void setTime(final String value) {
		_Time = value;
	}

	/**
	 * Gets the value of Sample.
	 * 
	 * @return float value.
	 */
	public float getValue() {
		return _Value;
	}

	/**
	 * Sets the value of Sample.
	 * 
	 * @param value
	 *            float value.
	 */
	public void setValue(final float value) {
		_Value = value;
	}
}
