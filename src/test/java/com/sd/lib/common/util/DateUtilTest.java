/*
 * Checks DateUtil's conversions between strings, Date objects and epoch values, with the default
 * zone set to Asia/Shanghai around each test so both sides of every comparison use UTC+8. Expected
 * instants are built with java.time in the same zone, and checks that depend on the current day
 * compute today the same way.
 */
package com.sd.lib.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.Period;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.Date;
import java.util.TimeZone;

/** Job 15: DateUtil's conversions. The zone is fixed to Asia/Shanghai, the one getTimeDay sets. */
public class DateUtilTest {
    private static final ZoneId ZONE = ZoneId.of("Asia/Shanghai");
    /**
     * Holds the default zone from before the test so that restoreZone can put it back.
     */
    private TimeZone saved;

    @Before
    public void setZone() {
        saved = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone(ZONE));
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(saved);
    }

    private static long millis(String dateTime) {
        // Reads an ISO local date-time as Shanghai time; for example, "2024-01-02T03:04:05"
        // becomes the epoch millis of 2024-01-01T19:04:05Z.
        return LocalDateTime.parse(dateTime).atZone(ZONE).toInstant().toEpochMilli();
    }

    @Test
    public void parsesAndFormats() {
        // A single-digit month and day get zero-padded, while month 13 gives null instead of
        // rolling over into the next year.
        assertEquals("2024-03-05", DateUtil.StringToDate("2024-3-5"));
        assertNull(DateUtil.StringToDate("2024-13-01"));
        assertEquals("13:45", DateUtil.convertHourMinute("2024-01-02 13:45:10"));
        assertEquals("", DateUtil.convertHourMinute("13:45"));
        // Read as epoch seconds, 420 is 00:07 UTC, which is 08:07 in Shanghai.
        assertEquals("08:07", DateUtil.convertHourMinute(7 * 60L));
        assertEquals(millis("2024-01-02T03:04:05"), DateUtil.parseFromString("2024-01-02 03:04:05").getTime());
        // The result is the first time minus the second, in millis. A date-only argument gives 0.
        assertEquals(3_600_000L, DateUtil.getInterval("2024-01-02 01:00:00", "2024-01-02 00:00:00"));
        assertEquals(0L, DateUtil.getInterval("2024-01-02", "2024-01-02 00:00:00"));
        // 90,061 seconds is 25 h 1 min 1 s, and the hours are not folded into days.
        assertEquals(Arrays.asList(25L, 1L, 1L), DateUtil.getGapTime(90_061_000L));
    }

    @Test
    public void movesDatesAndTimes() {
        Date start = new Date(millis("2024-02-28T23:30:00"));
        // Two days from 28 February 2024 crosses the leap day to 1 March. Ninety minutes from
        // 23:30 crosses midnight.
        assertEquals(millis("2024-03-01T23:30:00"), DateUtil.getTimeDay(start, 2).getTime());
        assertEquals(millis("2024-02-29T01:00:00"), DateUtil.getTimeMinute(start, 90).getTime());
        // The result wraps past midnight: 23:50 plus 20 minutes is 00:10.
        assertEquals("00:10", DateUtil.addMinuteToTime("23:50", 20));
        // Steps go by 30 minutes from the start. The end is appended when it is off-step (09:10)
        // and not repeated when it falls on a step (09:00).
        assertEquals(Arrays.asList("08:00", "08:30", "09:00", "09:10"), DateUtil.getIntervalTimeList("08:00", "09:10", 30));
        assertEquals(Arrays.asList("08:00", "08:30", "09:00"), DateUtil.getIntervalTimeList("08:00", "09:00", 30));
    }

    @Test
    public void daysCountFromToday() {
        LocalDate today = LocalDate.now(ZONE);
        // getDays(n) gives n + 1 dates, starting with today.
        assertEquals(Arrays.asList(today.toString(), today.plusDays(1).toString(), today.plusDays(2).toString()), DateUtil.getDays(2));
        assertEquals(Arrays.asList(today.minusDays(7) + " 00:00:00", today + " 23:59:59"), Arrays.asList(DateUtil.getStartAndEndTime(7)));
        assertEquals(String.valueOf(Period.between(LocalDate.of(2000, 6, 1), today).getYears()), DateUtil.getAge("2000-06-01 00:00:00"));
        // A birthday that falls tomorrow, 20 years back, has not been reached yet, so the expected
        // age is 19.
        LocalDate birth = today.plusDays(1).minusYears(20);
        assertEquals(String.valueOf(Period.between(birth, today).getYears()), DateUtil.getAge(birth + " 00:00:00"));
        assertEquals("", DateUtil.getAge("2000-06-01"));
        // The hour is read on both sides of the call, so the check still holds if the clock passes
        // an hour boundary during it.
        String before = LocalTime.now(ZONE).minusHours(3).format(DateTimeFormatter.ofPattern("HH:00"));
        String last = DateUtil.getLastHourTime(3);
        String after = LocalTime.now(ZONE).minusHours(3).format(DateTimeFormatter.ofPattern("HH:00"));
        assertTrue(last, last.equals(before) || last.equals(after));
    }
}
