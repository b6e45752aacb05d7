/*
 * Parses a training from its JSON argument and lists its tutorials through a TutorialAdapter
 * backed by the TaskDao. Each tutorial gets the training as its parent before it is listed.
 * onResume asks the adapter to refresh its items. A click logs the tutorial with its parent and
 * opens TutorialDetailActivity, passing the tutorial re-serialized as JSON.
 */
package maple.ui.training.tutoriallist;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.mapleapps.android.R;

import java.util.ArrayList;

import javax.inject.Inject;

import maple.Analytics;
import maple.MapleApplication;
import maple.data.TaskDao;
import maple.data.model.Training;
import maple.data.model.Tutorial;
import maple.ui.training.tutorialdetail.TutorialDetailActivity;

/**
 * The tutorials of one training with the points reached in each; a click opens the tutorial.
 */
public class TutorialListFragment extends Fragment implements AdapterView.OnItemClickListener {

    /**
     * Reuses the activity's extra key, so the argument holds the same training JSON.
     */
    private static final String ARG_TRAINING_JSON = TutorialListActivity.EXTRA_TRAINING_JSON;

    @Inject Gson mGson;
    @Inject TaskDao mTaskDao;

    ListView mListView;
    TutorialAdapter mAdapter;

    public static TutorialListFragment newInstance(String trainingJson) {
        TutorialListFragment f = new TutorialListFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TRAINING_JSON, trainingJson);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection has to run before onViewCreated reads mGson and mTaskDao.
        MapleApplication.get(getActivity()).inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The training is parsed again from the arguments each time a view is created, so every
        // new view gets fresh tutorial objects.
        Training training = mGson.fromJson(getArguments().getString(ARG_TRAINING_JSON), Training.class);

        ArrayList<Tutorial> items = new ArrayList<Tutorial>();
        for (Tutorial tutorial : training.getTutorials()) {
            // The adapter shows the parent's title, and the click logs it.
            tutorial.setParent(training);
            items.add(tutorial);
        }

        // The list and empty view come from the platform ids in the fragment_list layout.
        mListView = (ListView) view.findViewById(android.R.id.list);
        mAdapter = new TutorialAdapter(getActivity(), items, mTaskDao);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
        // The list shows the empty view while the adapter has no tutorials.
        mListView.setEmptyView(view.findViewById(android.R.id.empty));
    }

    @Override
    public void onResume() {
        // mAdapter is always set here, because onViewCreated runs before onResume.
        super.onResume();
        // Progress may have changed in the tutorial screen.
        mAdapter.updateItems();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The clicked position indexes straight into the adapter, since the list has no header
        // rows.
        Tutorial item = mAdapter.getItem(position);
        Analytics.logTutorialClicked(getActivity(), item, item.getParent());

        Intent tutorial = new Intent(getActivity(), TutorialDetailActivity.class);
        // The detail screen receives this tutorial object re-serialized with Gson, not the
        // original JSON text.
        tutorial.putExtra(TutorialDetailActivity.EXTRA_TUTORIAL_JSON, mGson.toJson(item));
        startActivity(tutorial);
    }
}
