/*
 * Numbers six encryption levels from None at 0 to AESBit256 at 5, and holds one level per
 * instance, starting at None.
 */
package ixleria.sqlmobilemanager.net.enums;

public class EncryptionLevel {
	// Constants used to specify the encryption level
	public static final int None = 0;
	public static final int RC2Bit40 = 1;
	public static final int RC2Bit128 = 2;
	public static final int RC4Bit128 = 3;
	public static final int TripleDesBit168 = 4;
	public static final int AESBit256 = 5;

	private int _EncryptionLevel = None;

	/**
	 * Out-of-range values such as 6 or -1 are ignored, and the current level is kept.
	 */
	public void setEncryptionLevel(int level) {
		boolean bCondition = (level >= None);
		bCondition &= (level <= AESBit256);

		if (bCondition)
			_EncryptionLevel = level;
	}

	public int getEncryptionLevel() {
		return _EncryptionLevel;
	}

}
