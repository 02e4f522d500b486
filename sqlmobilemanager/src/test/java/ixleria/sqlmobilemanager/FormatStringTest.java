/*
 * Checks number formatting, integer parsing and numeric ordering. It then checks that a Date
 * survives conversion to ticks and back while the default zone is in daylight time all year.
 */
package ixleria.sqlmobilemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import ixleria.sqlmobilemanager.utilities.Comparators;
import ixleria.sqlmobilemanager.utilities.FormatString;

import java.util.Calendar;
import java.util.Date;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.junit.Test;

/** The number and date helpers no screen reaches on plain input: the pie percentages, getInt, fractional sort keys, ticks in daylight time. */
public class FormatStringTest {
    @Test
    public void numbersKeepTheirDecimalsAndOrder() {
        assertEquals("3.14", FormatString.floatToString(3.14159f, 2));
        // Fewer decimals than asked for are not padded: 50f with 3 decimals gives 50.0.
        assertEquals("50.0", FormatString.floatToString(50f, 3));
        assertEquals(1234567, FormatString.getInt("001234567", true, true));
        assertTrue(Comparators.AscendingNumeric.ONLY.compare("1.5", "2") < 0);
        assertTrue(Comparators.DescendingNumeric.ONLY.compare("2", "1.5") < 0);
    }

    @Test
    public void ticksRoundTripInDaylightTime() {
        // The default zone is global, so it is restored in finally for later tests.
        TimeZone zone = TimeZone.getDefault();
        try {
            TimeZone.setDefault(new SimpleTimeZone(3600000, "DaylightAllYear", Calendar.JANUARY, 1, 0, 0,
                    Calendar.DECEMBER, 31, 0, 86400000));
            Date sent = new Date(1700000000000L);
            // Any daylight offset added on the way to ticks must be removed on the way back for
            // the two Dates to be equal.
            assertEquals(sent, FormatString.getDateTime(FormatString.getTicksFromDate(sent).longValue()));
        } finally {
            TimeZone.setDefault(zone);
        }
    }
}
