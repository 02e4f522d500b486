// Stand-in for the BlackBerry device API: the device event log. The stand-in keeps quiet; every call succeeds.
package net.rim.device.api.system;

public final class EventLogger {
    public static boolean register(long guid, String name, int viewerType) {
        return true;
    }

    public static boolean logEvent(long guid, byte[] data) {
        return true;
    }
}
