/*
 * Parse-backed subscription choice that exposes title, price and day count. It also builds a
 * localized subtitle naming the date the subscription would run until if this option were bought.
 */
package maple.data.model;

import android.content.Context;
import android.text.TextUtils;

import com.mapleapps.android.R;
import com.parse.ParseClassName;
import com.parse.ParseObject;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;

@ParseClassName("PlanSubscriptionOption")
public class PlanSubscriptionOption extends ParseObject {

    /**
     * Filled on the first getSubTitle call and then returned as is, even if later calls pass a
     * different context or date.
     */
    private String subtitle;

    /**
     * An option with a null or empty title counts as empty.
     */
    public boolean isEmpty() {
        return TextUtils.isEmpty(getTitle());
    }

    public String getTitle() {
        return getString("title");
    }

    public int getPrice() {
        return getInt("price");
    }

    public int getDays() {
        return getInt("days");
    }

    public String getSubTitle(Context context, Date currentSubscription) {
        if (subtitle == null) {
            Calendar c = Calendar.getInstance();
            // A subscription still running is extended from its end date; otherwise the period
            // starts now. For example, 30 days on a subscription ending 10 days from now gives an
            // end 40 days from now.
            if (currentSubscription != null && !PlanSubscriptionHelper.hasEnded(currentSubscription)) {
                c.setTime(currentSubscription);
            }

            // The days are added as days * 24 hours.
            c.add(Calendar.HOUR, getDays() * 24);
            DateFormat df = DateFormat.getDateInstance();
            subtitle = context.getString(R.string.plan_sub_until, df.format(c.getTime()));
        }
        return subtitle;
    }

    public String getButtonLabel() {
        // The price becomes plain number text for the button.
        return "" + getPrice();
    }
}
