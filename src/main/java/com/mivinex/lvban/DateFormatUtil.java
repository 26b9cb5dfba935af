/*
 * Turns epoch-millisecond timestamps into display strings for chat lists, relative ages and expiry
 * labels. The relative formatters share one pattern. The current time is shifted by
 * LvbanApp.getTimeOffset(), and both instants are moved into local time with the default zone
 * offset and divided by 86400000 to get whole local day numbers. The difference between those day
 * numbers decides between a clock time, a yesterday label, a day count or a date. A timestamp on a
 * later local day than the adjusted now returns "", except in formatTimeAgo, which reports one
 * minute ago.
 */
package com.mivinex.lvban;

import com.mivinex.lvban.app.LvbanApp;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateFormatUtil
{
    public static String formatChatTime(long time)
    {
        Calendar calendar = Calendar.getInstance();
        long l = calendar.getTimeInMillis() + LvbanApp.getTimeOffset();
        calendar.setTimeInMillis(time);
        TimeZone timeZone = TimeZone.getDefault();
        StringBuilder builder = new StringBuilder();
        // Day numbers come from local wall time. An entry at 23:50 and a current time of 00:10 the
        // next day differ by one day, though only twenty minutes passed.
        int day1 = (int)((time + timeZone.getOffset(time)) / 86400000L);
        int now = (int)((l + timeZone.getOffset(l)) / 86400000L);
        long day = now - day1;
        if (day < 0L)
            return "";
        else
        {
            calendar.get(11);
            // Characters 10 to 16 of the full stamp are " HH:mm" with its leading space. Replacing
            // " 0" can only hit that first space, so " 09:05" becomes " 9:05".
            String str = AppUtil.formatTime(Long.valueOf(time), "yyyy-MM-dd HH:mm:ss").substring(10, 16);
            if (str.startsWith(" 0"))
                str = str.replace(" 0", " ");
            if (day < 1L)
                builder.append(str);
            else if (day < 2L)
                builder.append("昨天 ").append(str);
            else
                builder.append(AppUtil.formatTime(Long.valueOf(time), "yyyy-MM-dd"));
        }
        return builder.toString();
    }

    public static String formatDateTimeShort(long time)
    {
        Calendar calendar = Calendar.getInstance();
        long l1 = calendar.getTimeInMillis() + LvbanApp.getTimeOffset();
        calendar.setTimeInMillis(time);
        TimeZone timeZone = TimeZone.getDefault();
        StringBuilder builder = new StringBuilder();
        int day = (int)((time + timeZone.getOffset(time)) / 86400000L);
        int now = (int)((l1 + timeZone.getOffset(l1)) / 86400000L);
        long l3 = now - day;
        if (l3 < 0L)
            return "";
        else
        {
            // Unlike formatChatTime, a yesterday entry gets only the label with no time. Older
            // entries keep hours and minutes after the date.
            if (l3 < 1L)
            {
                calendar.get(11);
                String str = AppUtil.formatTime(Long.valueOf(time), "yyyy-MM-dd HH:mm:ss").substring(10, 16);
                if (str.startsWith(" 0"))
                    str = str.replace(" 0", " ");
                builder.append(str);
            }
            else if (l3 < 2L)
                builder.append("昨天 ");
            else
                builder.append(AppUtil.formatTime(Long.valueOf(time), "yyyy-MM-dd HH:mm"));
        }
        return builder.toString();
    }

    public static String formatTimeOrDate(long time)
    {
        Calendar calendar = Calendar.getInstance();
        long l1 = calendar.getTimeInMillis() + LvbanApp.getTimeOffset();
        calendar.setTimeInMillis(time);
        TimeZone timeZone = TimeZone.getDefault();
        StringBuilder builder = new StringBuilder();
        int day = (int)((time + timeZone.getOffset(time)) / 86400000L);
        int now = (int)((l1 + timeZone.getOffset(l1)) / 86400000L);
        long daysAgo = now - day;
        if (daysAgo < 0L)
            return "";
        else
        {
            String str = AppUtil.formatTime(Long.valueOf(time), "yyyy-MM-dd HH:mm");
            // One yyyy-MM-dd HH:mm string serves both cases: today shows its time part, and any
            // earlier day shows its first ten characters, the date.
            if (daysAgo < 1L)
            {
                String timePart = str.substring(10, 16);
                if (timePart.startsWith(" 0"))
                    timePart = timePart.replace(" 0", " ");
                builder.append(timePart);
            }
            else
                builder.append(str.substring(0, 10));
        }
        return builder.toString();
    }

    public static String formatExpireDate(long time)
    {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(time)) + "到期";
    }

    public static String formatFullDateTime(long time)
    {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(time));
    }

    public static String formatMillis(long time)
    {
        // Keeps only the millisecond part and left-pads it to three digits: 1234567 gives "567", 5
        // gives "005", and 45 gives "045".
        long l = time % 1000L;
        String str;
        if (l < 10L)
            str = "00" + l;
        else if (l < 100L)
            str = "0" + l;
        else
            str = "" + l;
        return str;
    }

    public static String formatMonthDayTime(long time)
    {
        return new SimpleDateFormat("MM月dd日 HH:mm", Locale.getDefault()).format(new Date(time));
    }

    public static String formatTimeAgo(long time)
    {
        Calendar calendar = Calendar.getInstance();
        long l1 = calendar.getTimeInMillis() + LvbanApp.getTimeOffset();
        // This is read before setTimeInMillis, so i comes from the current instant and i1 below
        // comes from the timestamp. Their difference is the hours figure.
        int i = calendar.get(11);
        calendar.setTimeInMillis(time);
        TimeZone timeZone = TimeZone.getDefault();
        StringBuilder builder = new StringBuilder();
        int m = (int)((time + timeZone.getOffset(time)) / 86400000L);
        int n = (int)((l1 + timeZone.getOffset(l1)) / 86400000L) - m;
        int i1 = calendar.get(11);
        String str;
        if (n < 0)
            str = "1分钟前 ";
        else
        {
            if (n < 1)
            {
                // Within the same local day, anything under one minute rounds up to 1, and 60
                // minutes or more switches to hours. A stamp 30 seconds old reads "1分钟前 ". Every
                // label ends with a space.
                int i2 = (int)((l1 - time) / 60000L);
                if (i2 < 60)
                    builder.append(i2 < 1 ? 1 : i2).append("分钟前 ");
                else
                    builder.append(i - i1).append("小时前 ");
            }
            else
            {
                // From one to ten days back, the count is shown. Eleven or more fall back to the
                // several-days label.
                if (n < 11)
                    builder.append(n).append("天前 ");
                else
                    builder.append("几天前 ");
            }
            str = builder.toString();
        }
        return str;
    }

    public static long toEpochDay(long time)
    {
        // Whole UTC days since the epoch plus one, with no zone offset, so any instant on the
        // first epoch day gives 1.
        return time / 86400000L + 1L;
    }
}
