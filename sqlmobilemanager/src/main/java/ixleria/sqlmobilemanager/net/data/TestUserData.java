/*
 * Holds the reply to a user check: an ID, validity and license flags, a server name array, device
 * settings and failed-attempt counts. Every member is a bare field with a getter and setter. All
 * start at false, 0 or null, so an object that was never filled in reads as an invalid user with
 * no servers.
 */
package ixleria.sqlmobilemanager.net.data;

public final class TestUserData extends BaseData {

	private short _UserID;
	private boolean _ValidUser;
	private boolean _SaveUserNameOnDevice;
	private boolean _LicenseRenewalDue;
	private boolean _LicenseExpired;
	/**
	 * Stays null until setServers runs; no empty array is created as a default.
	 */
	private String[] _Servers;
	private boolean _DestroyPda;
	private boolean _DestroyCdbaAccess;
	private short _DeviceID;
	private short _FailedAttempts;
	private short _MaximumFailedAttempts;

	public short getUserID() {
		return _UserID;
	}

	public void setUserID(short value) {
		_UserID = value;
	}

	public boolean getIsValidUser() {
		return _ValidUser;
	}

	public void setIsValidUser(boolean value) {
		_ValidUser = value;
	}

	public boolean getIsLicenseRenewalDue() {
		return _LicenseRenewalDue;
	}

	public void setIsLicenseRenewalDue(boolean value) {
		_LicenseRenewalDue = value;
	}

	public boolean getIsLicenseExpired() {
		return _LicenseExpired;
	}

	public void setIsLicenseExpired(boolean value) {
		_LicenseExpired = value;
	}

	/**
	 * Unlike the other getters, this one has no get prefix. It returns the stored array itself, so
	 * writing into that array changes this object, and it can return null.
	 */
	public String[] Servers() {
		return _Servers;
	}

	public void setServers(String[] value) {
		_Servers = value;
	}

	public boolean getSaveUserNameOnDevice() {
		return _SaveUserNameOnDevice;
	}

	public void setSaveUserNameOnDevice(boolean value) {
		_SaveUserNameOnDevice = value;
	}

	public boolean getDestroyPda() {
		return _DestroyPda;
	}

	public void setDestroyPda(boolean value) {
		_DestroyPda = value;
	}

	public boolean getDestroyCdbaAccess() {
		return _DestroyCdbaAccess;
	}

	public void setDestroyCdbaAccess(boolean value) {
		_DestroyCdbaAccess = value;
	}

	public short getDeviceID() {
		return _DeviceID;
	}

	public void setDeviceID(short value) {
		_DeviceID = value;
	}

	public short getFailedAttempts() {
		return _FailedAttempts;
	}

	public void setFailedAttempts(short value) {
		_FailedAttempts = value;
	}

	public short getMaximumFailedAttempts() {
		return _MaximumFailedAttempts;
	}

	public void setMaximumFailedAttempts(short value) {
		_MaximumFailedAttempts = value;
	}
}
