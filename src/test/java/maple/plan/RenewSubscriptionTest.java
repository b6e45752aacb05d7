/*
 * Tests for renewing an expired plan subscription with the bullets wallet. openExpiredPlan moves
 * the user's subscription end two days into the past through the backend's test endpoint, then
 * opens the plan and checks that it is locked with a renew footer. openRenew taps that footer and
 * waits for the product list. product lays the list out so its rows exist, then picks a row by
 * title. The asserts fix the prices: one week costs 25 bullets and four weeks cost 90.
 */
package maple.plan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.mapleapps.android.R;

import maple.ui.main.MainActivity;
import maple.ui.plan.BuyCoinsDialogActivity;
import maple.ui.plan.PlanActivity;
import maple.ui.plan.RenewSubscriptionActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Renewing the plan subscription with bullets (new users have 50). */
public class RenewSubscriptionTest extends PlanTestBase {

    /**
     * Milliseconds in a day, 86,400,000, kept as a long so sums with System.currentTimeMillis stay
     * long.
     */
    static final long DAY = 24L * 3600 * 1000;

    @Test
    public void expiredPlanIsRenewedWithBullets() throws Exception {
        final PlanActivity plan = openExpiredPlan();
        ActivityController<RenewSubscriptionActivity> renew = openRenew(plan);

        tap(product(renew.get(), "1 Week"));
        // Confirming the purchase dialog spends the bullets and finishes the renew screen.
        tap(((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE));
        idleUntil(() -> renew.get().isFinishing());
        // New users start with 50 bullets, so one week at 25 leaves 25.
        assertEquals(50 - 25, plan.mBackend.getWallet());
        long end = plan.mBackend.getUser().getPlanSubscription().getTime();
        // The new end must lie within a minute of now plus seven days, that is now plus
        // 604,800,000 ms, allowing for the time the test itself took.
        assertTrue(Math.abs(end - (System.currentTimeMillis() + 7 * DAY)) < 60000);

        // The plan unlocks.
        close(renew, plan);
        // The tasks load once the renew screen's result is back on the plan.
        idleUntil(() -> taskCount(plan) == 4);
        assertEquals(plan.getString(R.string.plan_sub_extend),
                ((TextView) plan.findViewById(R.id.footer_renew_button)).getText().toString());
    }

    @Test
    public void tooFewBulletsGoToTheCoinShop() throws Exception {
        final PlanActivity plan = openExpiredPlan();
        ActivityController<RenewSubscriptionActivity> renew = openRenew(plan);

        // Four weeks cost 90, more than the 50 held, so the shop opens instead of a confirmation
        // dialog.
        tap(product(renew.get(), "4 Weeks"));
        Intent shop = shadowOf(renew.get()).getNextStartedActivity();
        assertEquals(BuyCoinsDialogActivity.class.getName(), shop.getComponent().getClassName());
        // The shop is told the shortfall: 90 minus 50 is 40.
        assertEquals(90 - 50, shop.getIntExtra("EXTRA_MISSING_BULLETS", 0));
        assertEquals("4 Weeks", shop.getStringExtra("EXTRA_ITEM_TITLE"));
        // Nothing is spent when the purchase does not go through.
        assertEquals(50, plan.mBackend.getWallet());
    }

    /** A plan whose subscription ended two days ago: the footer offers to renew, no tasks. */
    static PlanActivity openExpiredPlan() throws Exception {
        MainActivity main = openHome();
        // The end is written before the plan opens, so the plan sees an expired subscription on
        // its first load.
        http("PUT", api() + "/test/user/plan",
                "{\"planSubscription\": " + (System.currentTimeMillis() - 2 * DAY) + "}");
        final PlanActivity plan = tapEntry(main, R.string.main_entry_plan, PlanActivity.class);
        idleUntil(() -> plan.findViewById(R.id.subscription_footer) != null
                && plan.findViewById(R.id.subscription_footer).getVisibility() == View.VISIBLE);
        assertEquals(plan.getString(R.string.plan_sub_renew),
                ((TextView) plan.findViewById(R.id.footer_renew_button)).getText().toString());
        assertEquals(plan.getString(R.string.plan_sub_has_ended),
                ((TextView) plan.findViewById(R.id.footer_text2)).getText().toString());
        assertEquals(0, taskCount(plan));
        return plan;
    }

    static ActivityController<RenewSubscriptionActivity> openRenew(PlanActivity plan) throws Exception {
        tap(plan.findViewById(R.id.subscription_footer));
        final ActivityController<RenewSubscriptionActivity> renew =
                nextController(plan, RenewSubscriptionActivity.class);
        final RecyclerView list = (RecyclerView) renew.get().findViewById(R.id.recyclerView);
        // The header row, then the three plan products.
        idleUntil(() -> list.getAdapter().getItemCount() == 4);
        return renew;
    }

    /** The product row with this title, laid out as on a screen. */
    static View product(RenewSubscriptionActivity renew, String title) {
        RecyclerView list = (RecyclerView) renew.findViewById(R.id.recyclerView);
        // A RecyclerView creates child views only when laid out; an exact 1080 by 3000 pixel size
        // leaves room for all four rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 3000);
        // Only laid-out children are searched; a row without a title view, such as the header, is
        // passed over.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = (TextView) list.getChildAt(i).findViewById(R.id.title);
            if (t != null && t.getText().toString().equals(title)) return list.getChildAt(i);
        }
        throw new AssertionError("no product " + title);
    }
}
