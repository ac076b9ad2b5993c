/*
 * Static helpers that convert between date strings, Date values and clock-time strings with
 * SimpleDateFormat, mostly in the patterns yyyy-MM-dd, yyyy-MM-dd HH:mm:ss and HH:mm. Each call
 * builds its own formatter, so no formatter is shared between calls. Day and minute offsets go
 * through Calendar. The getTimeDay and getTimeMinute methods also set the JVM default time zone to
 * Asia/Shanghai, which then affects every later formatter and Calendar that uses the default zone.
 * Parse failures are printed and turned into null, an empty string, zero or the current time,
 * depending on the method.
 */
package com.sd.lib.common.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class DateUtil {
    public static String StringToDate(String strDate) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Date date;
        try {
            // Strict parsing rejects impossible dates such as 2021-02-30 and returns null.
            // Reformatting pads the fields, so "2021-3-7" comes back as "2021-03-07".
            formatter.setLenient(false);
            date = formatter.parse(strDate);
            return formatter.format(date);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String nowDay() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        return formatter.format(new Date(System.currentTimeMillis()));
    }

    public static String nowTime() {
        //获取当前时间
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return formatter.format(new Date(System.currentTimeMillis()));
    }

    /**
     * 把时间戳转换为时分
     *
     * @param timeStamp 秒级时间戳
     */
    public static String convertHourMinute(long timeStamp) {
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        // The argument is in seconds, hence the factor of 1000. The result is the wall-clock time
        // in the current default zone.
        return format.format(new Date(timeStamp * 1000));
    }

    /**
     * 将yyyy-MM-dd HH:mm:ss转换成HH:mm
     */
    public static String convertHourMinute(String str) {
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        SimpleDateFormat formatTimeToMillis = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        Date date = null;

        try {
            date = formatTimeToMillis.parse(str);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // A failed parse leaves date null, and the caller gets an empty string instead of an
        // exception.
        if (date == null) {
            return "";
        }
        return format.format(date);
    }

    /**
     * 获取某一时段的开始时间和结束时间
     *
     * @return arr[0]:开始时间；arr[1]:结束时间
     */
    public static String[] getStartAndEndTime(int backtrack) {
        String arr[] = new String[2];
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Date currentTime = new Date(System.currentTimeMillis());
        // The start day is backtrack days before today. For example, backtrack 7 gives a start of
        // seven days ago at 00:00:00 and an end of today at 23:59:59.
        Date backtrackTime = getTimeDay(-backtrack);
        String startTime = formatter.format(backtrackTime);
        String endTime = formatter.format(currentTime);
        arr[0] = startTime + " 00:00:00";
        arr[1] = endTime + " 23:59:59";
        return arr;
    }

    /**
     * 获取从今天起往后按天的list
     */
    public static List<String> getDays(int backtrack) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        List<String> list = new ArrayList<>();
        // The bound is inclusive, so backtrack 2 yields today, tomorrow and the day after, which
        // is three entries. A negative value yields an empty list.
        for (int index = 0; index <= backtrack; index++) {
            Date backtrackTime = getTimeDay(index);
            String strDateTime = formatter.format(backtrackTime);
            list.add(strDateTime);
        }
        return list;
    }


    /**
     * 获得今天多少天后的日期
     *
     * @param day 传负数就是多少天前
     */
    public static Date getTimeDay(int day) {
        TimeZone tz = TimeZone.getTimeZone("Asia/Shanghai");
        // Setting the default zone is process-wide. Every later Calendar.getInstance() and new
        // SimpleDateFormat without an explicit zone uses it.
        TimeZone.setDefault(tz);
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, day);
        return calendar.getTime();
    }

    public static Date getTimeDay(Date date, int day) {
        TimeZone tz = TimeZone.getTimeZone("Asia/Shanghai");
        TimeZone.setDefault(tz);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.DATE, day);
        return calendar.getTime();
    }

    public static Date getTimeMinute(Date date, int minute) {
        TimeZone tz = TimeZone.getTimeZone("Asia/Shanghai");
        TimeZone.setDefault(tz);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.MINUTE, minute);
        return calendar.getTime();
    }

    public static String getAge(String dateString) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Calendar bir = Calendar.getInstance();
            bir.setTime(format.parse(dateString));
            Calendar now = Calendar.getInstance();
            now.setTime(new Date());
            // Only calendar fields are compared, not elapsed milliseconds. Someone born on
            // 1990-06-15 is counted one year older starting on June 15.
            int age = now.get(Calendar.YEAR) - bir.get(Calendar.YEAR);
            // A birthday not yet reached this year does not count.
            if (now.get(Calendar.MONTH) < bir.get(Calendar.MONTH) || now.get(Calendar.MONTH) == bir.get(Calendar.MONTH)
                    && now.get(Calendar.DAY_OF_MONTH) < bir.get(Calendar.DAY_OF_MONTH)) {
                age--;
            }
            return age + "";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 获取时间差
     */
    public static long getInterval(String dateString, String dateString2) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        Date date1 = null;
        Date date2 = null;
        try {
            date1 = format.parse(dateString);
            date2 = format.parse(dateString2);
        } catch (ParseException e) {
            e.printStackTrace();
            return 0L;
        }
        // The order of the two arguments does not matter. A parse failure also returns 0, the same
        // value as two equal times.
        return Math.abs(date2.getTime() - date1.getTime());
    }

    /**
     * 将字符串转成Date
     */
    public static Date parseFromString(String date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            return sdf.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // An unparseable string silently becomes the current moment rather than null.
        return new Date();
    }

    /**
     * 获取时间段
     */
    public static List<String> getIntervalTimeList(String startDate, String endDate, int minute) {
        Date minDate = DateUtil.convertStringDate("HH:mm", startDate);
        Date maxDate = DateUtil.convertStringDate("HH:mm", endDate);
        List<String> list = new ArrayList<>();
        // 初始日期
        Date dBegin = minDate;
        // The loop steps from start in increments of minute and appends end when the next step
        // would overshoot it. For example, "08:00" to "09:00" by 25 gives 08:00, 08:25, 08:50,
        // then 09:15 exceeds 09:00, so 09:00 is added. That yields four entries.
        while (dBegin.getTime() <= maxDate.getTime()) {
            list.add(convertDateString("HH:mm", dBegin));
            Calendar calBegin = Calendar.getInstance();
            // 使用给定的 Date 设置此 Calendar 的时间
            calBegin.setTime(dBegin);
            calBegin.add(Calendar.MINUTE, minute);
            Date newDate = calBegin.getTime();
            // 测试此日期是否在指定日期之后
            if (newDate.getTime() > maxDate.getTime()) {
                // This check prevents the end time from being listed twice when a step lands
                // exactly on it.
                if (!dBegin.equals(maxDate))
                    list.add(convertDateString("HH:mm", maxDate));
            }
            dBegin = newDate;
        }


        return list;
    }

    public static Date convertStringDate(String dateFormat, String time) {
        SimpleDateFormat format = new SimpleDateFormat(dateFormat);
        try {
            // With the HH:mm pattern, only the hour and minute are set. The date part falls on 1
            // January 1970 in the formatter's zone.
            return format.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String convertDateString(String dateFormat, Date time) {
        SimpleDateFormat format = new SimpleDateFormat(dateFormat);
        return format.format(time);
    }

    /**
     * 增加分钟数
     */
    public static String addMinuteToTime(String startDateAndTime, int subMinute) {
        Date lastDate = DateUtil.convertStringDate("HH:mm", startDateAndTime);
        Calendar afterTime = Calendar.getInstance();
        afterTime.setTime(lastDate);
        afterTime.add(Calendar.MINUTE, subMinute);
        // Only HH:mm is printed, so times wrap past midnight. For example, "23:50" plus 20 gives
        // "00:10".
        return DateUtil.convertDateString("HH:mm", afterTime.getTime());
    }


    /**
     * 获得距离当前多少小时的整点时间
     *
     * @param hours 获取多少小时前的时间，传入负数为多少小时后
     */
    public static String getLastHourTime(int hours) {
        Calendar lastHourCalendar = Calendar.getInstance();
        lastHourCalendar.set(Calendar.MINUTE, 0);
        lastHourCalendar.set(Calendar.SECOND, 0);
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        // A negative result is accepted because Calendar is lenient by default and rolls back into
        // the previous day. At 01:15 with hours 3, the hour becomes -2 and the result is "22:00".
        int lastHour = lastHourCalendar.get(Calendar.HOUR_OF_DAY) - hours;
        lastHourCalendar.set(Calendar.HOUR_OF_DAY, lastHour);
        return format.format(lastHourCalendar.getTime());
    }


    /**
     * 时间差
     * @param diff 时间差 ms
     * @return 总小时数 分 秒
     */
    public static List<Long> getGapTime(Long diff) {
        List<Long> list = new ArrayList<>();
        // Worked example: a diff of 90061000 ms gives day 1, hour 25-24=1, min 1501-1440-60=1 and
        // sec 90061-86400-3600-60=1.
        long day = diff / (24 * 60 * 60 * 1000);
        long hour = (diff / (60 * 60 * 1000) - day * 24);
        long min = ((diff / (60 * 1000)) - day * 24 * 60 - hour * 60);
        long sec = (diff / 1000 - day * 24 * 60 * 60- hour * 60* 60 - min * 60);

        System.out.println("时间相差：" + day + "天" + hour + "小时" + min + "分钟" + sec + "秒");
        // The hour value is replaced by the total number of hours, 25 in the example, before it is
        // returned. The result is therefore [25, 1, 1], and days are folded into hours.
        hour = diff / (60 * 60 * 1000);
        System.out.println("时间相差：" + hour + "小时" + min + "分钟" + sec + "秒");
        long totalMin = diff / (60 * 1000);
        System.out.println("时间相差：" + totalMin + "分钟" + sec + "秒");

        list.add(hour);
        list.add(min);
        list.add(sec);
        return list;
    }
}
