// Stand-in for the BlackBerry device API: formats a Date or a Calendar (in the calendar's time zone)
// with java.text.SimpleDateFormat; a date style gives "MMM d, yyyy", a time style "h:mm:ss a".
package net.rim.device.api.i18n;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class SimpleDateFormat extends DateFormat {
    private final String pattern;

    public SimpleDateFormat(int style) {
        String p = "";
        if ((style & 0xF0) != 0) {
            p = "MMM d, yyyy";
        }
        if ((style & 0x0F) != 0) {
            p = (p + " h:mm:ss a").trim();
        }
        pattern = p;
    }

    public StringBuffer format(Object obj, StringBuffer toAppendTo, FieldPosition pos) {
        java.text.SimpleDateFormat f = new java.text.SimpleDateFormat(pattern, Locale.US);
        Date date;
        if (obj instanceof Calendar) {
            Calendar calendar = (Calendar) obj;
            f.setTimeZone(calendar.getTimeZone());
            date = calendar.getTime();
        } else {
            date = (Date) obj;
        }
        return toAppendTo.append(f.format(date));
    }
}
