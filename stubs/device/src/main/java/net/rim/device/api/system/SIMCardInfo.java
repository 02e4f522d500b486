// Stand-in for the BlackBerry device API: SIM card identity (a fixed stand-in IMSI, one digit a byte).
package net.rim.device.api.system;

public final class SIMCardInfo {
    private static final String IMSI = "310150123456789";

    /**
     * This stub always returns the same IMSI and never throws, but callers still have to catch the
     * declared SIMCardException, as they do for the real method.
     */
    public static byte[] getIMSI() throws SIMCardException {
        byte[] imsi = new byte[IMSI.length()];
        for (int i = 0; i < imsi.length; i++) {
            imsi[i] = (byte) (IMSI.charAt(i) - '0');
        }
        return imsi;
    }
}
