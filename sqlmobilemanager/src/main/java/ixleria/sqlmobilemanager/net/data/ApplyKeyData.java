package ixleria.sqlmobilemanager.net.data;

/**
 * Class to contain ApplyKey response data.
 */
public final class ApplyKeyData extends LicenseBaseData {
	/**
	 * Private version of IsLicenseValid
	 */
	private boolean _LicenseValid;

	/**
	 * Initializes an instance of ApplyKeyData.
	 */
	public ApplyKeyData() {
	}

	/**
	 * Gets whether the key is valid or not.
	 * 
	 * @return Boolean: true if valid; false if not
	 */
	public boolean getIsLicenseValid() {
		// Defaults to false, so a response that never sets this flag reports the key as not valid.
		return _LicenseValid;
	}

	/**
	 * Sets whether the key is valid or not.
	 * 
	 * @param value
	 *            Boolean: true if valid; false if not
	 */
	public void setIsLicenseValid(final boolean value) {
		_LicenseValid = value;
	}
}
