/*
 * Shows the user's training progress as a list of expandable cards, headed by a fixed card that
 * opens a chart screen. Dependencies are injected in onCreate, which must run before onViewCreated
 * starts the backend request. When the app data arrives, each training is refreshed from the task
 * store, kept in mTrainings and added to the adapter. Tapping a card flips its expanded flag and
 * rebinds the list, while the options menu either shares a one-line summary of all trainings or
 * opens the game logging screen.
 */
package maple.ui.myprogress;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.danh32.fontify.TextView;
import com.google.gson.Gson;
import com.mapleapps.android.R;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import maple.Analytics;
import maple.MapleApplication;
import maple.data.Backend;
import maple.data.TaskDao;
import maple.data.model.AppData;
import maple.data.model.Training;
import maple.ui.plan.LogGameActivity;
import maple.ui.share.ShareDialogFragment;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class TrainingProgressListFragment extends Fragment implements AdapterView.OnItemClickListener {

    @BindView(android.R.id.list)
    ListView mListView;

    View mChartHeader;
    TrainingProgressAdapter mAdapter;

    @Inject
    Backend mBackend;
    @Inject
    Gson mGson;
    @Inject
    TaskDao mTaskDao;

    List<Training> mTrainings;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The header reuses the card layout and is inflated without a parent because the ListView
        // attaches it later as a header view.
        mChartHeader = inflater.inflate(R.layout.trainingprogress_card, null, false);
        TextView.class.cast(mChartHeader.findViewById(R.id.training_title)).setText(R.string.charts_kdr);
        mChartHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.logTapProgressChart(getActivity());
                startActivity(new Intent(getActivity(), KDChartActivity.class));
            }
        });

        return inflater.inflate(R.layout.fragment_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);

        ArrayList<Training> items = new ArrayList<>();
        // Added as non-selectable, so taps on the header reach only its own click listener and
        // never onItemClick; it is also added before setAdapter, which older platform versions
        // require.
        mListView.addHeaderView(mChartHeader, null, false);
        mAdapter = new TrainingProgressAdapter(getActivity(), items);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
        mListView.setEmptyView(view.findViewById(android.R.id.empty));

        mBackend.getAppData(new Callback<AppData>() {
            @Override
            public void success(AppData appData, Response response) {
                for (Training t : appData.trainings) {
                    // Each training is updated from the task store before either the adapter or
                    // the share summary sees it.
                    t.update(mTaskDao);
                }

                mTrainings = appData.trainings;

                mAdapter.addAll(mTrainings);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void failure(RetrofitError error) {
                // No data is added on failure, so the list keeps showing its empty view.
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection happens here so that mBackend and mTaskDao are already set when onViewCreated
        // uses them.
        MapleApplication.get(getActivity()).inject(this);
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_myprogress, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;

        // Sharing needs loaded data; while mTrainings is still null, a share tap falls through to
        // the else branch and the superclass.
        if (item.getItemId() == R.id.action_share && mTrainings != null) {
            String url = getString(R.string.share_url);
            StringBuilder sb = new StringBuilder();

            for (Training t : mTrainings) {
                sb.append(" | ");
                sb.append(t.getTitle() + " " + t.getMyPoints());
            }

            String points = sb.toString();

            // drop the leading " | " separator
            if (points.length() > 0) {
                // Example: trainings A with 10 points and B with 5 build " | A 10 | B 5", which
                // becomes "A 10 | B 5"; an empty list leaves an empty string and skips this step.
                points = points.substring(3);
            }

            String text = getString(R.string.share_dialog_text_progress, points);
            ShareDialogFragment.newInstance(
                    null,
                    getString(R.string.share_dialog_title_progress),
                    text,
                    url,
                    null)
                    .show(getFragmentManager(), "Progress");
        } else {
            if (item.getItemId() == R.id.action_add_game) {
                startActivity(new Intent(getActivity(), LogGameActivity.class));
            }
            // The add-game item starts its activity and still defers to the superclass for the
            // returned result.
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Reads through the ListView rather than the adapter, because list positions include the
        // header row and getItemAtPosition accounts for that offset.
        Training item = (Training) mListView.getItemAtPosition(position);
        item.expanded = !item.expanded;

        mAdapter.notifyDataSetChanged();
    }
}
