// Stand-in for the BlackBerry device API: CDMA radio identity (a fixed stand-in ESN).
package net.rim.device.api.system;

public final class CDMAInfo {
    public static int getESN() {
        return 0x1F2E3D4C;
    }
}
