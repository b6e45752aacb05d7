/*
 * Lists concluded features. onCreate injects preferences, which onViewCreated needs to build the
 * adapter. onViewCreated then starts a background Parse query for "VoteFeatureConcluded". The
 * callback keeps objects that have a "status" field, sorts them in descending order, and adds them
 * to the adapter that is already attached to the list.
 */
package maple.ui.voteForFeatures;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mapleapps.android.R;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.inject.Inject;

import maple.MapleApplication;
import maple.data.Preferences;
import maple.data.model.VoteFeature;

public class ConcludedFeaturesFragment extends Fragment implements FeatureAdapter.BuyFeatureClickListener
{
    @BindView(android.R.id.list) ListView mListView;
    @Inject Preferences mPreferences;

    private List<VoteFeature> mFeatures;
    private FeatureAdapter mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInsatnceState)
    {
        return inflater.inflate(R.layout.fragment_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);

        // The adapter starts empty, so the empty view shows until the query fills it.
        ArrayList<VoteFeature> items = new ArrayList<>();
        mAdapter = new FeatureAdapter(items, mListView, getActivity(), this, mPreferences);
        mListView.setAdapter(mAdapter);
        mListView.setEmptyView(view.findViewById(android.R.id.empty));

        ParseQuery<ParseObject> query = ParseQuery.getQuery("VoteFeatureConcluded");
        query.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> features, ParseException e) {
                // On a query error nothing is added, and the list stays on its empty view.
                if (e == null)
                {
                    mFeatures = new ArrayList<>();
                    for (ParseObject po : features)
                    {
                        // Objects without a status are dropped.
                        if (po.has("status"))
                            mFeatures.add(new VoteFeature(po));
                    }

                    // Sorting happens before addAll so the adapter receives the items already in
                    // order.
                    sortFeatures();

                    mAdapter.addAll(mFeatures);
                    mAdapter.notifyDataSetChanged();
                }
            }
        });


    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        MapleApplication.get(getActivity()).inject(this);

    }

    /**
     * Empty, so a vote click does nothing on this tab.
     */
    @Override
    public void onVoteClicked(int position, View v)
    {

    }

    /**
     * Sorts the features in descending order.
     */
    private void sortFeatures()
    {
        Collections.sort(mFeatures, new Comparator<VoteFeature>() {
            @Override
            public int compare(VoteFeature lhs, VoteFeature rhs) {
                // Swapping the arguments reverses VoteFeature's own ordering.
                return rhs.compareTo(lhs);
            }
        });
    }
}
