/*
 * Checks Utils.checkTime1 and Utils.checkTime against the device clock, and Utils.Time12Format
 * against fixed strings. Each clock expectation is stated in terms of the current hour, so the
 * test can pass whenever it runs. at turns an hour into an H:00:00 slot edge through
 * Utils.NumberToString, taking it mod 24 so 24 becomes 0 and 25 becomes 1.
 */
package com.pelmefen.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.pelmefen.user.Utilities.Utils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

/** The slot-time rules the game screens and Home run on; each expectation holds at any hour. */
public class SlotTimeTest extends Fixtures {

    static int hour() {
        return Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
    }

    static String at(int hour) {
        return Utils.NumberToString(hour % 24) + ":00:00";
    }

    @Test
    public void slotsFollowTheClockWithMidnightAsTheEndOfTheDay() {
        Context app = RuntimeEnvironment.getApplication();
        int h;
        boolean thisHour, nextHour, morning, afternoon, open;
        // The checks repeat until the hour read before and after them matches, so all of them saw
        // the same hour even if the clock crossed an hour boundary mid-way.
        do {
            h = hour();
            thisHour = Utils.checkTime1(at(h), at(h + 1), app);
            nextHour = Utils.checkTime1(at(h + 1), at(h + 2), app);
            morning = Utils.checkTime1("00:00:00", "12:00:00", app);
            // An end of 00:00:00 counts as midnight at the end of the day, so 12:00 to 00:00
            // covers the whole afternoon and evening.
            afternoon = Utils.checkTime1("12:00:00", "00:00:00", app);
            open = Utils.checkTime("");
        } while (h != hour());
        assertTrue(thisHour);
        assertFalse(nextHour);
        assertEquals(h < 12, morning);
        assertEquals(h >= 12, afternoon);
        // checkTime with an empty string must be true from 01:00 up to but not including 23:00,
        // e.g. false at 23:30 and at 00:30.
        assertEquals(h >= 1 && h < 23, open);
        // 00:00 to 00:00 spans the whole day, so it is true at any hour.
        assertTrue(Utils.checkTime1("00:00:00", "00:00:00", app));
    }

    @Test
    public void time12FormatShowsSlotEdgesAsTheyAreRead() {
        assertEquals("01:05 PM", Utils.Time12Format("13:05:00"));
        assertEquals("12:30 PM", Utils.Time12Format("12:30:00"));
        assertEquals("12:00 AM", Utils.Time12Format("00:00:00"));
        // An hour of 24 is shown as 12 AM, the same as 00.
        assertEquals("12:15 AM", Utils.Time12Format("24:15:00"));
    }
}
