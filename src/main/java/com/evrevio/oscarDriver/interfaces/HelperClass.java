/*
 * Both checks shift the current moment back by whole days and compare year and day of year with
 * the given time.
 */
package com.evrevio.oscarDriver.interfaces;

import java.util.Calendar;

/**
 * Day checks on a time in milliseconds, by the device's calendar and time zone.
 */
public class HelperClass {

    public static boolean isToday(long timeInMillis) {
        return isDaysAgo(timeInMillis, 0);
    }

    public static boolean isYesterday(long timeInMillis) {
        return isDaysAgo(timeInMillis, 1);
    }

    private static boolean isDaysAgo(long timeInMillis, int days) {
        Calendar day = Calendar.getInstance();
        // Calendar.add rolls over year ends: on the first day of a year, one day back lands on the
        // previous year's last day.
        day.add(Calendar.DATE, -days);
        Calendar time = Calendar.getInstance();
        time.setTimeInMillis(timeInMillis);
        return day.get(Calendar.YEAR) == time.get(Calendar.YEAR)
                && day.get(Calendar.DAY_OF_YEAR) == time.get(Calendar.DAY_OF_YEAR);
    }
}
