/*
 * Numbers fifteen result codes from Successful at 0 to AccessDenied at 14, and holds one code per
 * instance, defaulting to Successful.
 */
package ixleria.sqlmobilemanager.net.enums;

public class ReturnCode {
	private int _ReturnCode = Successful;
	public static final int Successful = 0;
	public static final int UnknownCommand = 1;
	public static final int VersionIncompatible = 2;
	public static final int InvalidUser = 3;
	public static final int Exception = 4;
	public static final int LicenseRenewalDue = 5;
	public static final int LicenseExpired = 6;
	public static final int InvalidServer = 7;
	public static final int NumberOfServersExceedLicense = 8;
	public static final int InvalidLicenseKey = 9;
	public static final int NoSqlServerAvailable = 10;
	public static final int DestroyCdbaAccess = 11;
	public static final int DestroyPda = 12;
	public static final int InvalidDevice = 13;
	public static final int AccessDenied = 14;

	/**
	 * Returns true exactly for 0 through 14 inclusive; for example, 15 and -1 both give false.
	 */
	public static boolean isValid(int intReturnCode) {
		boolean bCondition = (intReturnCode >= Successful);
		bCondition &= (intReturnCode <= AccessDenied);
		return (bCondition ? true : false);
	}

	/**
	 * Invalid codes are dropped without any error, so after setReturnCode(20), getReturnCode still
	 * returns the previous code.
	 */
	public void setReturnCode(int ReturnCode) {
		if (isValid(ReturnCode))
			_ReturnCode = ReturnCode;
	}

	public int getReturnCode() {
		return _ReturnCode;
	}

}
