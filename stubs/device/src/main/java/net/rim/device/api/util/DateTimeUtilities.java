// Stand-in for the BlackBerry device API: date and time helpers.
package net.rim.device.api.util;

public final class DateTimeUtilities {
    // Appends an elapsed time as [d:][h:]m:ss with the leading part unpadded (65 -> 1:05, 3725 -> 1:02:05).
    public static void formatElapsedTime(long seconds, StringBuffer buffer, boolean reset) {
        if (reset) {
            buffer.setLength(0);
        }
        long days = seconds / 86400;
        long hours = seconds / 3600 % 24;
        long minutes = seconds / 60 % 60;
        long secs = seconds % 60;
        if (days > 0) {
            buffer.append(days).append(':').append(twoDigits(hours)).append(':').append(twoDigits(minutes));
        } else if (hours > 0) {
            buffer.append(hours).append(':').append(twoDigits(minutes));
        } else {
            buffer.append(minutes);
        }
        buffer.append(':').append(twoDigits(secs));
    }

    private static String twoDigits(long value) {
        return value < 10 ? "0" + value : String.valueOf(value);
    }
}
