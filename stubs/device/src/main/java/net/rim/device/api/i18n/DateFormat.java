// Stand-in for the BlackBerry device API: base class of the date formatters. A style is a date part
// (high nibble) or-ed with a time part (low nibble).
package net.rim.device.api.i18n;

public abstract class DateFormat extends Format {
    public static final int TIME_LONG = 5;
    public static final int DATE_MEDIUM = 48;
}
