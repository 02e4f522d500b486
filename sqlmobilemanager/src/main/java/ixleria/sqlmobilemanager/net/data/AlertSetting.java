package ixleria.sqlmobilemanager.net.data;

/**
 * Holds one alert's name, on/off flag and threshold. A new instance is disabled, unnamed and has a
 * warning level of 0.
 */
public class AlertSetting {
	private boolean _Enabled;
	private float _WarningLevel;
	private String _Name;

	/**
	 * Method that returns if the current alert is enabled
	 * 
	 * @return Boolean that indicates if alert is enabled
	 */
	public boolean getEnabled() {
		return _Enabled;
	}

	/**
	 * Method that allows to set the current alert enabled setting
	 * 
	 * @param value Boolean that indicates if the current alert is enabled
	 */
	public void setEnabled(final boolean value) {
		_Enabled = value;
	}

	/**
	 * Method that returns the alert's name
	 * 
	 * @return String containing the alert's name
	 */
	public String getName() {
		return _Name;
	}

	/**
	 * Method that allows to set the current alert name
	 * 
	 * @param value String containing the alert's name
	 */
	public void setName(final String value) {
		_Name = value;
	}

	/**
	 * Method that returns the alert's warning level
	 * 
	 * @return Float that indicates the warning level
	 */
	public float getWarningLevel() {
		return _WarningLevel;
	}

	/**
	 * Method that allows to set the new warning level.
	 * 
	 * @param value Float that indicates the warning level
	 */
	public void setWarningLevel(final float value) {
		// The level is stored as given, with no range or sign check here.
		_WarningLevel = value;
	}
}
