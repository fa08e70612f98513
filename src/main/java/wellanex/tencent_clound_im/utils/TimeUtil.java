package wellanex.tencent_clound_im.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Time labels for chat rows, conversations and moments. Inputs are unix seconds.
 */
public class TimeUtil {

    private TimeUtil() {
    }

    /**
     * Chat / conversation label: today "HH:mm", yesterday "昨天 HH:mm", this year "M月d日 HH:mm",
     * older "yyyy年M月d日 HH:mm". 0 or less (no message yet) gives "".
     */
    public static String getTimeStr(long seconds) {
        if (seconds <= 0) {
            return "";
        }
        Date date = new Date(seconds * 1000L);
        int days = daysAgo(seconds);
        String pattern;
        if (days == 0) {
            pattern = "HH:mm";
        } else if (days == 1) {
            pattern = "昨天 HH:mm";
        } else if (sameYear(seconds)) {
            pattern = "M月d日 HH:mm";
        } else {
            pattern = "yyyy年M月d日 HH:mm";
        }
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    /**
     * Moments date header; always at least 2 characters (callers enlarge the first two):
     * "今天", "昨天", else two-digit day then month, e.g. "0512月". Unknown time gives "--".
     */
    public static String getMomentTimeStr(long seconds) {
        if (seconds <= 0) {
            return "--";
        }
        int days = daysAgo(seconds);
        if (days == 0) {
            return "今天";
        } else if (days == 1) {
            return "昨天";
        }
        return new SimpleDateFormat("ddM月", Locale.getDefault()).format(new Date(seconds * 1000L));
    }

    /** Whole calendar days between the given time and today (0 = today, negative = future). */
    private static int daysAgo(long seconds) {
        Calendar then = startOfDay(seconds * 1000L);
        Calendar today = startOfDay(System.currentTimeMillis());
        long diff = today.getTimeInMillis() - then.getTimeInMillis();
        // round: DST days are 23 or 25 hours long
        return (int) java.lang.Math.round(diff / 86400000.0);
    }

    private static boolean sameYear(long seconds) {
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(seconds * 1000L);
        return then.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR);
    }

    private static Calendar startOfDay(long millis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c;
    }
}
