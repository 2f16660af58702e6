/*
 * Checks price grouping, conversion from seconds to clock time and the day count until a date.
 */
package com.utils;

import static org.junit.Assert.assertEquals;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.junit.Test;

public class UltiTest {

    @Test
    public void pricesAreGroupedByThousands() {
        assertEquals("1,500,000", Ulti.formatPrice.format(1500000));
        // 2399.6 rounds to 2,400, with no decimals shown.
        assertEquals("2,400", Ulti.formatPrice.format(2399.6));
    }

    @Test
    public void teeTimesInSecondsReadAsClockTimes() {
        // 27000 s is 7.5 h, so 07:30:00.
        assertEquals("07:30:00", Ulti.parseTime(27000));
        assertEquals("16:05:09", Ulti.parseTime(16 * 3600 + 5 * 60 + 9));
    }

    @Test
    public void daysRemainUntilATeeTimeDate() throws Exception {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        Calendar day = Calendar.getInstance();
        // The dates are built from today in the default zone. Today counts 0, and a past date
        // gives a negative count, here -2.
        assertEquals(0, Ulti.dayRemain(format.format(day.getTime())));
        day.add(Calendar.DAY_OF_MONTH, 3);
        assertEquals(3, Ulti.dayRemain(format.format(day.getTime())));
        day.add(Calendar.DAY_OF_MONTH, -5);
        assertEquals(-2, Ulti.dayRemain(format.format(day.getTime())));
    }
}
