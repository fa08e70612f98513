package wellanex.tencent_clound_im.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Timestamps in unix seconds. getTimestamp() is the "t=" sign parameter: FollowUpActivity takes it
 * once and sends the same value with the sign it made from it.
 */
public class TimeUtils {

    private static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";
    private static final String DATE = "yyyy-MM-dd";

    private TimeUtils() {
    }

    /** Now, in unix seconds. */
    public static long getTimestamp() {
        return System.currentTimeMillis() / 1000L;
    }

    /** "yyyy-MM-dd HH:mm:ss" (or "yyyy-MM-dd") to unix seconds; 0 when null or unparsable. */
    public static long getTimestamp(String dateStr) {
        Date date = parse(dateStr);
        return date == null ? 0L : date.getTime() / 1000L;
    }

    /** True when both strings parse and fall on the same calendar day. */
    public static boolean isSameDay(String date1, String date2) {
        Date d1 = parse(date1);
        Date d2 = parse(date2);
        if (d1 == null || d2 == null) {
            return false;
        }
        Calendar c1 = Calendar.getInstance();
        c1.setTime(d1);
        Calendar c2 = Calendar.getInstance();
        c2.setTime(d2);
        return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR)
                && c1.get(Calendar.DAY_OF_YEAR) == c2.get(Calendar.DAY_OF_YEAR);
    }

    private static Date parse(String dateStr) {
        if (dateStr == null) {
            return null;
        }
        String s = dateStr.trim();
        try {
            return new SimpleDateFormat(DATE_TIME, Locale.getDefault()).parse(s);
        } catch (ParseException e) {
            try {
                return new SimpleDateFormat(DATE, Locale.getDefault()).parse(s);
            } catch (ParseException e2) {
                return null;
            }
        }
    }
}
