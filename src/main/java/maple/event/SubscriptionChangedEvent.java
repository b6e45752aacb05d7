package maple.event;

import java.util.Date;

/**
 * Event for a subscription change, carrying the new date and whether it concerns the plan (0) or
 * stats (1).
 */
public class SubscriptionChangedEvent {

    public static int TYPE_PLAN = 0;
    public static int TYPE_STATS = 1;

    public int type;
    public Date date;

    public SubscriptionChangedEvent(Date date, int type) {
        this.date = date;
        this.type = type;
    }
}
