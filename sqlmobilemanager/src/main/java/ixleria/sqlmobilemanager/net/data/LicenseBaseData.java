package ixleria.sqlmobilemanager.net.data;

/**
 * Class to contain base response data.
 */
public abstract class LicenseBaseData extends BaseData {
	/**
	 * Private version of NumberOfServers.
	 */
	private int _NumberOfServers;
	/**
	 * Private version of NumberOfMonitoredServers.
	 */
	private int _NumberOfMonitoredServers;
	/**
	 * Private version of Expires.
	 */
	private String _Expires;
	/**
	 * Private version of CompanyName.
	 */
	private String _CompanyName;
	/**
	 * Private version of LicenseKey.
	 */
	private String _LicenseKey;
	/**
	 * Private version of NumberOfDaysLicenseExpires.
	 */
	private int _NumberOfDaysLicenseExpires;
	/**
	 * private version of SiteLicense.
	 */
	private boolean _SiteLicense = false;

	/**
	 * Instance a LicenseBaseData object.
	 */
	public LicenseBaseData() {
	}

	/**
	 * Returns the name of the company that the license is registered to.
	 * 
	 * @return String name of the company.
	 */
	public String getCompanyName() {
		// Null until set, like the other text fields here. The company name, expiry and key are
		// all stored as given.
		return _CompanyName;
	}

	/**
	 * Sets the name of the company that the license is registered to.
	 * 
	 * @param value
	 *            String name of the company.
	 */
	public void setCompanyName(final String value) {
		_CompanyName = value;
	}

	/**
	 * Gets the expiration date of the license in string form.
	 * 
	 * @return String expiration date.
	 */
	public String getExpires() {
		// The expiry is kept as text. Nothing in this class parses it or compares it with the day
		// count.
		return _Expires;
	}

	/**
	 * Sets the expiration date of the license in string form.
	 * 
	 * @param value
	 *            String expiration date.
	 */
	public void setExpires(final String value) {
		_Expires = value;
	}

	/**
	 * Gets the license key of the license.
	 * 
	 * @return String license key.
	 */
	public String getLicenseKey() {
		// The key is held as plain text and returned exactly as stored.
		return _LicenseKey;
	}

	/**
	 * Sets the license key of the license.
	 * 
	 * @param value
	 *            String license key.
	 */
	public void setLicenseKey(final String value) {
		_LicenseKey = value;
	}

	/**
	 * Gets the number of servers allowed by the license.
	 * 
	 * @return int number of servers allowed.
	 */
	public int getNumberOfServers() {
		return _NumberOfServers;
	}

	/**
	 * Sets the number of servers allowed by the license.
	 * 
	 * @param value
	 *            int number of servers allowed.
	 */
	public void setNumberOfServers(final int value) {
		// No check ties the allowed count to the monitored count, so a response may report more
		// monitored servers than allowed.
		_NumberOfServers = value;
	}

	/**
	 * Gets the number of servers being monitored.
	 * 
	 * @return int number of servers being monitored.
	 */
	public int getNumberOfMonitoredServers() {
		return _NumberOfMonitoredServers;
	}

	/**
	 * Sets the number of servers being monitored.
	 * 
	 * @param value
	 *            int number of servers being monitored.
	 */
	public void setNumberOfMonitoredServers(final int value) {
		_NumberOfMonitoredServers = value;
	}

	/**
	 * Gets the number days to license expires.
	 * 
	 * @return int number of days to license expires.
	 */
	public int getNumerOfDaysLicenseExpires() {
		// Reads the value stored by setNumberOfDaysLicenseExpires. The two method names are
		// spelled differently.
		return _NumberOfDaysLicenseExpires;
	}

	/**
	 * Sets the number days to license expires.
	 * 
	 * @param NumberOfDaysLicenseExpires
	 *            int number of days to license expires.
	 */
	public void setNumberOfDaysLicenseExpires(
			final int NumberOfDaysLicenseExpires) {
		_NumberOfDaysLicenseExpires = NumberOfDaysLicenseExpires;
	}

	/**
	 * Gets whether or not the license is a site license.
	 * 
	 * @return boolean true = site license.
	 */
	public boolean getSiteLicense() {
		// False until set.
		return _SiteLicense;
	}

	/**
	 * Sets whether or not the license is a site license.
	 * 
	 * @param value
	 *            boolean true = site license.
	 */
	public void setSiteLicense(final boolean value) {
		_SiteLicense = value;
	}
}
