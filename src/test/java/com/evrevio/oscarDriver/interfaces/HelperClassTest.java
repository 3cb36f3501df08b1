/*
 * Checks HelperClass.isToday and isYesterday at the exact millisecond edges of today and
 * yesterday, computed as local midnights with Calendar.
 */
package com.evrevio.oscarDriver.interfaces;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.Calendar;

/** Day checks (HelperClass.isToday / isYesterday) at the day boundaries. */
public class HelperClassTest {

    @Test
    public void dayBoundaries() {
        // Clearing hour, minute, second and millisecond gives local midnight at the start of
        // today.
        Calendar day = Calendar.getInstance();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        long startOfToday = day.getTimeInMillis();
        day.add(Calendar.DATE, 1);
        long startOfTomorrow = day.getTimeInMillis();
        // Adding +1 and then -2 days moves from tomorrow to yesterday. Calendar.add handles month
        // and year changes and short or long days.
        day.add(Calendar.DATE, -2);
        long startOfYesterday = day.getTimeInMillis();

        assertTrue(HelperClass.isToday(startOfToday));
        // The last millisecond before tomorrow still counts as today.
        assertTrue(HelperClass.isToday(startOfTomorrow - 1));
        assertFalse(HelperClass.isToday(startOfTomorrow));
        assertFalse(HelperClass.isToday(startOfToday - 1));
        assertFalse(HelperClass.isYesterday(startOfToday));
        assertFalse(HelperClass.isYesterday(startOfTomorrow - 1));

        assertTrue(HelperClass.isYesterday(startOfToday - 1));
        assertTrue(HelperClass.isYesterday(startOfYesterday));
        // Two days ago: neither today nor yesterday.
        assertFalse(HelperClass.isYesterday(startOfYesterday - 1));
        assertFalse(HelperClass.isToday(startOfYesterday - 1));
    }
}
