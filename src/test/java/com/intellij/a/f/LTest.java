/*
 * Expects l.a, given 2020, month 0 and day 15, to return the same Date whether its last argument
 * is a long or a GMT calendar.
 */
package com.intellij.a.f;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.junit.jupiter.api.Test;

class LTest {

    @Test
    void buildsADateFromAKeyOrACalendar() {
        final Date expected = new Date(1579046400000L); // 2020-01-15T00:00:00Z
        assertEquals(expected, l.a(2020, 0, 15, 42L));
        final Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        // The hour set here must not reach the result.
        calendar.set(Calendar.HOUR_OF_DAY, 13);
        assertEquals(expected, l.a(2020, 0, 15, calendar));
    }
}
