package ixleria.sqlmobilemanager.net.data;

/**
 * Class that wraps the response data for a GetNewAlerts request.
 */
public final class GetNewAlertsData extends BaseData {

	/**
	 * Private data for Description
	 */
	private String _Description = "";
	/**
	 * Private data for NumberOfAlerts
	 */
	private int _NumberOfAlerts;
	/**
	 * Private data for TimeAlerted
	 */
	private long _TimeAlerted;
	/**
	 * Private data for Severity
	 */
	private int _Severity;
	/**
	 * Private data for ServerName
	 */
	private String _ServerName;
	/**
	 * Private data for ValidUser
	 */
	private boolean _ValidUser;
	/**
	 * Private version of DestroyPda
	 */
	private boolean _DestroyPda;
	/**
	 * Private version of DestroyCdbaAccess
	 */
	private boolean _DestroyCdbaAccess;
	/**
	 * Private version of IsValidDevice
	 */
	private boolean _IsValidDevice;
	/**
	 * Private version of IsAccessDenied
	 */
	private boolean _IsAccessDenied;

	/**
	 * Class constructor to create an instance of GetNewAlertsData.
	 */
	public GetNewAlertsData() {

	}

	/**
	 * Gets the description.
	 * 
	 * @return String description.
	 */
	public String getDescription() {
		// Defaults to an empty string rather than null, but setDescription may still store null.
		return _Description;
	}

	/**
	 * Sets the description.
	 * 
	 * @param value
	 *            String description.
	 */
	public void setDescription(final String value) {
		_Description = value;
	}

	/**
	 * Gets the number of new records, alerts, or jobs, depending on the context
	 * of the request.
	 * 
	 * @return int number of new items.
	 */
	public int getNumberOfAlerts() {
		// Zero until set, so a response with no count reads the same as one reporting none.
		return _NumberOfAlerts;
	}

	/**
	 * Sets the number of new records, alerts, or jobs, depending on the context
	 * of the request.
	 * 
	 * @param value
	 *            int number of new items.
	 */
	public void setNumberOfAlerts(final int value) {
		_NumberOfAlerts = value;
	}

	/**
	 * Gets the time when the event was triggered.
	 * 
	 * @return long time.
	 */
	public long getTimeAlerted() {
		// Zero until set. The value is stored as given, with no unit conversion here.
		return _TimeAlerted;
	}

	/**
	 * Sets the time when the event was triggered.
	 * 
	 * @param value
	 *            long time.
	 */
	public void setTimeAlerted(final long value) {
		_TimeAlerted = value;
	}

	/**
	 * Gets the severity of the messages.
	 * 
	 * @return int severity.
	 */
	public int getSeverity() {
		// Zero until set. No range is enforced on the severity.
		return _Severity;
	}

	/**
	 * Sets the severity of the messages.
	 * 
	 * @param value
	 *            int severity.
	 */
	public void setSeverity(final int value) {
		_Severity = value;
	}

	/**
	 * Gets the server that the request was issued against.
	 * 
	 * @return String machine name.
	 */
	public String getServerName() {
		// Unlike the description, the server name starts as null.
		return _ServerName;
	}

	/**
	 * Sets the server that the request was issued against.
	 * 
	 * @param value
	 *            String machine name.
	 */
	public void setServerName(final String value) {
		_ServerName = value;
	}

	/**
	 * Gets whether or not the user is valid (if applicable to the request).
	 * 
	 * @return Boolean: true: valid user.
	 */
	public boolean getIsValidUser() {
		// Backed by the field _ValidUser. The getter and setter add the Is prefix that the field
		// lacks.
		return _ValidUser;
	}

	/**
	 * Sets whether or not the user is valid (if applicable to the request).
	 * 
	 * @param value
	 *            Boolean: true: valid user.
	 */
	public void setIsValidUser(final boolean value) {
		_ValidUser = value;
	}

	/**
	 * Gets whether PDA needs to self destroy
	 * 
	 * @return boolean true if needs to self destroy.
	 */
	public boolean getDestroyPda() {
		// All five flags default to false. Until set, the user and device read as not valid, and
		// neither a destroy request nor denied access is signalled.
		return _DestroyPda;
	}

	/**
	 * Set the boolean to indicate the PDA to self destroy.
	 * 
	 * @param value
	 *            boolean true if needs to self destroy.
	 */
	public void setDestroyPda(final boolean value) {
		_DestroyPda = value;
	}

	/**
	 * Gets whether PDA/user access needs to be disabled.
	 * 
	 * @return boolean true if needs to be destroyed.
	 */
	public boolean getDestroyCdbaAccess() {
		return _DestroyCdbaAccess;
	}

	/**
	 * Sets whether PDA/user access needs to be disabled.
	 * 
	 * @param value
	 *            boolean true if needs to be destroyed.
	 */
	public void setDestroyCdbaAccess(final boolean value) {
		_DestroyCdbaAccess = value;
	}

	/**
	 * Gets the boolean that indicates if the current device is valid
	 * 
	 * @return boolean that indicates the device validation status
	 */
	public boolean getIsValidDevice() {
		return _IsValidDevice;
	}

	/**
	 * Sets the current device's validation
	 * 
	 * @param value
	 *            boolean that indicates the device validation status.
	 */
	public void setIsValidDevice(final boolean value) {
		_IsValidDevice = value;
	}

	/**
	 * Returns boolean that indicates if the request was denied access
	 * 
	 * @return boolean that indicates if the request was denied access.
	 */
	public boolean getIsAccessDenied() {
		return _IsAccessDenied;
	}

	/**
	 * Sets the boolean value that indicates if request was denied access
	 * 
	 * @param value
	 *            boolean that states if request was denied access
	 */
	public void setIsAccessDenied(final boolean value) {
		// Set independently of the other flags. Nothing here keeps denied access and a valid user,
		// for example, from both being true.
		_IsAccessDenied = value;
	}
}
