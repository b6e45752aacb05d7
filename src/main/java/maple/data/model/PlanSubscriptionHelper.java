/*
 * Static checks that compare a subscription end date with the current time.
 */
package maple.data.model;

import java.util.Calendar;
import java.util.Date;

public class PlanSubscriptionHelper {

    /**
     * Five days in milliseconds: 1000*60*60*24*5 = 432,000,000. This fits in an int before it is
     * widened to long.
     */
    private static final long WARNING_THRESHOLD = 1000 * 60 * 60 * 24 * 5;

    /**
     * Still valid up to and including the end instant; a null date throws here, while the other
     * two checks treat null as true.
     */
    public static boolean isValid(Date until) {
        long now = Calendar.getInstance().getTimeInMillis();
        long end = until.getTime();
        return now <= end;
    }

    /**
     * Warns once now is within five days of the end or past it; a null date always warns.
     */
    public static boolean shouldWarn(Date until) {
        boolean result = true;
        if (until != null) {
            long now = Calendar.getInstance().getTimeInMillis();
            long end = until.getTime() - WARNING_THRESHOLD;
            result = now > end;
        }
        return result;
    }

    /**
     * Ended only strictly after the end instant; a null date counts as ended.
     */
    public static boolean hasEnded(Date until) {
        boolean result = true;
        if (until != null) {
            long now = Calendar.getInstance().getTimeInMillis();
            long end = until.getTime();
            result = now > end;
        }
        return result;
    }
}
