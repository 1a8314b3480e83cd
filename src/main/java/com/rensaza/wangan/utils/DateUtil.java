/*
 * Formats and parses local date-time strings in the "yyyy-MM-dd HH:mm" pattern, with a seconds
 * variant for saved timestamps, and shifts dates by whole days. Each method builds its own
 * SimpleDateFormat with the default locale, so no formatter is shared between calls or threads.
 */
package com.rensaza.wangan.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtil {
    private static String dataSimpleStr = "yyyy-MM-dd HH:mm";
    private static String saveDataSimpleStr = "yyyy-MM-dd HH:mm:ss";

    public static String getCurrentSaveTime() {
        SimpleDateFormat sdf = null;
        Date date = new Date();
        sdf = new SimpleDateFormat(saveDataSimpleStr, Locale.getDefault());
        return sdf.format(date);

    }

    public static String getCurrentTime() {
        SimpleDateFormat sdf = null;
        Date date = new Date();
        sdf = new SimpleDateFormat(dataSimpleStr, Locale.getDefault());
        return sdf.format(date);

    }

    /**
     * 判断是否为日期格式
     */
    public static boolean constructDate(String mDateTime) {
        // A null input returns true; only a non-null string that fails to parse returns false.
        // SimpleDateFormat is lenient by default and parses from the start of the string, so a
        // month of 13 rolls over and trailing extra text is accepted.
        if (mDateTime != null) {
            try {
                SimpleDateFormat formater = new SimpleDateFormat(dataSimpleStr, Locale.getDefault());
                formater.parse(mDateTime);
            } catch (ParseException e) {
                e.printStackTrace();
                return false;
            }
        }

        return true;
    }

    public static String getTimeTowMonthAgo() {
        Calendar c = Calendar.getInstance(); //得到日历
        // Calendar.add carries across month and year boundaries, so going back 14 days from early
        // January lands in December of the previous year.
        c.add(Calendar.DAY_OF_YEAR, -14);//两周前
        return new SimpleDateFormat(dataSimpleStr, Locale.getDefault()).format(c.getTime());
    }

    public static String getTimeNextWeek() {
        Calendar c = Calendar.getInstance(); //得到日历
        c.add(Calendar.DATE, 7);//加一周
        return new SimpleDateFormat(dataSimpleStr, Locale.getDefault()).format(c.getTime());
    }
    /**
     * Parses a date in the minute pattern and returns it plus seven days in the same pattern; an
     * unparseable input prints the stack trace and returns null.
     */
    public static String getTimeNextWeekByDate(String date) {
        SimpleDateFormat formater = new SimpleDateFormat(dataSimpleStr, Locale.getDefault());
        String nextDate = null;
        try {
            Date date1 = formater.parse(date);
            Calendar c = Calendar.getInstance(); //得到日历
            c.setTime(date1);
            c.add(Calendar.DATE, 7);//加一周
            nextDate = formater.format(c.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return nextDate;
    }
}
