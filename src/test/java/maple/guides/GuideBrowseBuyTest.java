/*
 * Tests the guide list screen reached from home: what each guide's buy button shows, buying with
 * bullets, and opening owned or practice guides. A priced guide shows its price, a free one shows
 * "FREE", and an owned one hides the button. Buying goes through a confirmation dialog, lowers the
 * wallet by the price and is stored on the server. A guide priced above the wallet starts the coin
 * shop with the missing amount instead. The helpers find a guide's card among the list's laid-out
 * children by title, and read the wallet from the backend rather than from the screen.
 */
package maple.guides;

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

import maple.AppTest;
import maple.ui.BaseActivity;
import maple.ui.guides.GuideChapterListActivity;
import maple.ui.guides.GuideListActivity;
import maple.ui.main.MainActivity;
import maple.ui.plan.BuyCoinsDialogActivity;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;


/** Browse the guides of a category and buy one with bullets. */
public class GuideBrowseBuyTest extends AppTest {

    @Test
    public void weaponGuidesListTheServersGuidesAndBuyingOneTakesItsPrice() throws Exception {
        MainActivity main = openHome();
        final GuideListActivity list = tapEntry(main, R.string.main_entry_weapon_guides,
                GuideListActivity.class);
        final RecyclerView rows = (RecyclerView) list.findViewById(R.id.recyclerView);
        // The adapter's count reaches 3 once the server's guides have arrived.
        idleUntil(() -> rows.getAdapter().getItemCount() == 3);
        assertEquals(list.getString(R.string.title_activity_weaponguides), list.getTitle().toString());
        View button = buyButton(rows, "Sniper control");
        assertEquals(View.VISIBLE, button.getVisibility());
        assertEquals("40", ((TextView) button).getText().toString());
        assertEquals("FREE", ((TextView) buyButton(rows, "Pistol rounds")).getText().toString());
        // Rifle basics shows no buy button; GuideReadTest opens its chapters directly.
        assertEquals(View.INVISIBLE, buyButton(rows, "Rifle basics").getVisibility());

        int before = wallet(list);
        // Tapping an unowned, priced card opens a confirmation dialog, and its positive button
        // commits the purchase.
        card(rows, "Sniper control").performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE)
                .performClick();
        // The buy button is hidden once the guide is owned, which marks the end of the purchase.
        idleUntil(() -> buyButton(rows, "Sniper control").getVisibility() == View.INVISIBLE);
        assertEquals(before - 40, wallet(list));
        // the server keeps it: the guide comes back owned
        assertTrue(new JSONArray(http("GET", api() + "/guides/weapon", null)).getJSONObject(2)
                .getJSONObject("product").getBoolean("purchased"));

        // now owned, a tap opens its chapters
        card(rows, "Sniper control").performClick();
        // The chapter screen receives the category under the key string checked next.
        Intent chapters = shadowOf(list).getNextStartedActivity();
        assertEquals(GuideChapterListActivity.class.getName(), chapters.getComponent().getClassName());
        assertEquals("weapon", chapters.getStringExtra("GuideChapterListActivity.EXTRA_CATEGORY"));

        // a guide of a category without a label of its own is bought as well
        list.getIntent().putExtra(GuideListActivity.EXTRA_CATEGORY, "tips");
        // Pistol rounds is free, yet it still goes through the same confirmation dialog.
        card(rows, "Pistol rounds").performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE)
                .performClick();
        idleUntil(() -> buyButton(rows, "Pistol rounds").getVisibility() == View.INVISIBLE);
    }

    @Test
    public void aGuideDearerThanTheWalletGoesToTheCoinShop() throws Exception {
        MainActivity main = openHome();
        final GuideListActivity list = tapEntry(main, R.string.main_entry_map_guides,
                GuideListActivity.class);
        final RecyclerView rows = (RecyclerView) list.findViewById(R.id.recyclerView);
        idleUntil(() -> rows.getAdapter().getItemCount() == 3);
        int before = wallet(list);
        card(rows, "Train yard executes").performClick();

        // Instead of a confirmation dialog, the tap starts the coin shop directly.
        Intent shop = shadowOf(list).getNextStartedActivity();
        assertEquals(BuyCoinsDialogActivity.class.getName(), shop.getComponent().getClassName());
        // The missing amount is the price 60 minus the wallet; with a wallet of 25, for example,
        // it is 35.
        assertEquals(60 - before, shop.getIntExtra("EXTRA_MISSING_BULLETS", 0));
        assertEquals(before, wallet(list));
        assertEquals(View.VISIBLE, buyButton(rows, "Train yard executes").getVisibility());
    }

    @Test
    public void practiceGuidesOpenWithoutBuying() throws Exception {
        final GuideListActivity list = tapEntry(openHome(), R.string.main_entry_practice,
                GuideListActivity.class);
        final RecyclerView rows = (RecyclerView) list.findViewById(R.id.recyclerView);
        // Waits for laid-out children, not just adapter items, because card() searches children.
        idleUntil(() -> rows.getChildCount() == 3);
        assertEquals(View.INVISIBLE, buyButton(rows, "Reaction training").getVisibility());
        card(rows, "Reaction training").performClick();
        // next fails unless the chapter screen was started, so no purchase step came in between.
        next(list, GuideChapterListActivity.class);

        // so does one of a category without a label of its own
        list.getIntent().putExtra(GuideListActivity.EXTRA_CATEGORY, "tips");
        tap(card(rows, "Reaction training"));
        assertEquals("tips", next(list, GuideChapterListActivity.class).getIntent()
                .getStringExtra("GuideChapterListActivity.EXTRA_CATEGORY"));
    }

    /** The card of the guide with the given title. */
    static View card(RecyclerView rows, String title) {
        // Only rows present as children are searched; a guide that is not found throws.
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView t = (TextView) rows.getChildAt(i).findViewById(R.id.guide_title);
            if (t != null && title.equals(t.getText().toString())) return rows.getChildAt(i);
        }
        throw new AssertionError("no guide card " + title);
    }

    static View buyButton(RecyclerView rows, String title) {
        return card(rows, title).findViewById(R.id.guide_buy_button);
    }

    /**
     * Uses the backend's figure, not any on-screen text.
     */
    static int wallet(BaseActivity activity) {
        return activity.mBackend.getWallet();
    }
}
