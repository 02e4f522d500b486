// Stand-in for the BlackBerry device API: base class of the formatters.
package net.rim.device.api.i18n;

public abstract class Format {
    public String format(Object obj) {
        return format(obj, new StringBuffer(), null).toString();
    }

    public abstract StringBuffer format(Object obj, StringBuffer toAppendTo, FieldPosition pos);
}
