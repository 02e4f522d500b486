// Stand-in for the BlackBerry device API: radio information; the stand-in device is on a GPRS network.
package net.rim.device.api.system;

public final class RadioInfo {
    public static final int NETWORK_GPRS = 3;
    public static final int NETWORK_CDMA = 4;
    public static final int NETWORK_IDEN = 5;
    public static final int NETWORK_UMTS = 7;

    public static int getNetworkType() {
        return NETWORK_GPRS;
    }
}
