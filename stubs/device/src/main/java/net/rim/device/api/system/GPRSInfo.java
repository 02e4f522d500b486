// Stand-in for the BlackBerry device API: GPRS radio identity (a fixed stand-in IMEI, one digit a byte).
package net.rim.device.api.system;

public final class GPRSInfo {
    private static final String IMEI = "490154203237518";

    public static byte[] getIMEI() {
        byte[] imei = new byte[IMEI.length()];
        for (int i = 0; i < imei.length; i++) {
            imei[i] = (byte) (IMEI.charAt(i) - '0');
        }
        return imei;
    }

    // The digits in order; dotted groups them as 2.6.6.1 (type code, serial, check digit).
    public static String imeiToString(byte[] imei, boolean dotted) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < imei.length; i++) {
            if (dotted && (i == 2 || i == 8 || i == 14)) {
                sb.append('.');
            }
            sb.append((char) ('0' + imei[i]));
        }
        return sb.toString();
    }
}
