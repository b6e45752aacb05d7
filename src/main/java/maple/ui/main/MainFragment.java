/*
 * Builds the home menu as a column of entry views inside main_entries, and each entry starts a
 * screen when tapped. onCreateView adds the fixed entries in order. addDynamicEntries later
 * inserts items from the cloud settings, which open their url through ACTION_VIEW. Placement
 * depends on the mTopEntries counter. On-top items are inserted at the counter's value, which then
 * grows, so they keep their given order above the fixed entries; all other items are appended at
 * the end.
 */
package maple.ui.main;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.danh32.fontify.TextView;
import com.mapleapps.android.R;
import com.squareup.picasso.Picasso;

import javax.inject.Inject;

import maple.MapleApplication;
import maple.data.model.settings.CloudSettings;
import maple.data.model.settings.HomeItem;
import maple.ui.guides.GuideListActivity;
import maple.ui.myprogress.TrainingProgressListActivity;
import maple.ui.plan.PlanActivity;
import maple.ui.stats.overview.StatsOverviewActivity;
import maple.ui.training.traininglist.TrainingListActivity;
import maple.ui.voteForFeatures.VoteForFeatureActivity;

/**
 * The home menu: one entry per section of the app, plus the entries published in the cloud
 * settings.
 */
public class MainFragment extends Fragment {

    /**
     * Injected in onCreate from the application's graph and used to load the icons of the
     * cloud-settings items.
     */
    @Inject
    Picasso mPicasso;

    /**
     * Set in onCreateView; until then addDynamicEntries returns without doing anything.
     */
    private LinearLayout mEntries;
    /** Where the next entry published "on top" goes, above the static ones. */
    private int mTopEntries = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection has to happen here, before addDynamicEntries uses mPicasso.
        MapleApplication.get(getActivity()).inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.main_fragment, container, false);
        mEntries = (LinearLayout) view.findViewById(R.id.main_entries);
        addEntry(R.string.main_entry_plan, new Intent(getActivity(), PlanActivity.class));
        addEntry(R.string.main_entry_trainings,
                new Intent(getActivity(), TrainingListActivity.class));
        addEntry(R.string.main_entry_progress,
                new Intent(getActivity(), TrainingProgressListActivity.class));
        // The three guide entries all open GuideListActivity and differ only in category and the
        // free flag. Only practice is passed as free.
        addEntry(R.string.main_entry_weapon_guides, guides("weapon", false));
        addEntry(R.string.main_entry_map_guides, guides("map", false));
        addEntry(R.string.main_entry_practice, guides("practice", true));
        addEntry(R.string.main_entry_stats, new Intent(getActivity(), StatsOverviewActivity.class));
        addEntry(R.string.main_entry_vote, new Intent(getActivity(), VoteForFeatureActivity.class));
        return view;
    }

    private Intent guides(String category, boolean free) {
        return new Intent(getActivity(), GuideListActivity.class)
                .putExtra(GuideListActivity.EXTRA_CATEGORY, category)
                .putExtra(GuideListActivity.EXTRA_FREE, free);
    }

    private void addEntry(int title, final Intent intent) {
        // This always appends, because the index is the current child count, so the fixed entries
        // appear in the order of the calls.
        View entry = newEntry(mEntries.getChildCount());
        ((TextView) entry.findViewById(R.id.entry_title)).setText(title);
        entry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(intent);
            }
        });
    }

    private View newEntry(int position) {
        View entry = LayoutInflater.from(getActivity())
                .inflate(R.layout.main_entry, mEntries, false);
        // addView with an index shifts the view at that index, and every view after it, down by
        // one.
        mEntries.addView(entry, position);
        return entry;
    }

    /** Adds the published home items; those marked "on top" go above the static entries. */
    public void addDynamicEntries(CloudSettings settings) {
        Activity activity = getActivity();
        // Returns quietly when the fragment is detached, when no view exists yet, or when there
        // are no settings or no items.
        if (activity == null || mEntries == null || settings == null
                || settings.homeItems == null) {
            return;
        }
        for (final HomeItem item : settings.homeItems) {
            // Example with eight fixed entries and items A (on top), B, C (on top). A goes to
            // index 0, B goes to the end at 9, and C goes to index 1. The result is A, C, the
            // fixed entries, then B. A later call continues from the counter.
            View entry = newEntry(item.isOnTop ? mTopEntries++ : mEntries.getChildCount());
            TextView title = (TextView) entry.findViewById(R.id.entry_title);
            title.setText(item.title);
            // Empty or null colours keep the layout's defaults. Color.parseColor throws
            // IllegalArgumentException for strings it cannot read.
            if (!TextUtils.isEmpty(item.bgColor)) {
                entry.setBackgroundColor(Color.parseColor(item.bgColor));
            }
            if (!TextUtils.isEmpty(item.textColor)) {
                title.setTextColor(Color.parseColor(item.textColor));
            }
            if (!TextUtils.isEmpty(item.iconImageUrl)) {
                mPicasso.load(item.iconImageUrl)
                        .into((ImageView) entry.findViewById(R.id.entry_icon));
            }
            entry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(item.url)));
                }
            });
        }
    }
}
