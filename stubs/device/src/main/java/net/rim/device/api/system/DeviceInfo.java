// Stand-in for the BlackBerry device API: device identity, answered with fixed stand-in values.
package net.rim.device.api.system;

public final class DeviceInfo {
    public static int getDeviceId() {
        return 0x2A1B3C4D;
    }

    public static String getDeviceName() {
        return "Desktop";
    }

    public static String getManufacturerName() {
        return "Stand-in";
    }
}
