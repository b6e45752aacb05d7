/*
 * Lists every Tutorial of every Training in the Backend's app data in a single flat ListView,
 * through a TutorialAdapter that is given TaskDao. Injection in onCreate supplies Backend, Gson
 * and TaskDao before onViewCreated builds the adapter and requests the data. The data callback
 * fills the adapter, linking each tutorial to its parent training. Tapping a row logs the tutorial
 * and opens TutorialDetailActivity with it as JSON, and onResume asks the adapter to update its
 * items.
 */
package maple.ui.training.traininglist;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.mapleapps.android.R;

import java.util.ArrayList;

import javax.inject.Inject;

import maple.Analytics;
import maple.MapleApplication;
import maple.data.Backend;
import maple.data.TaskDao;
import maple.data.model.AppData;
import maple.data.model.Training;
import maple.data.model.Tutorial;
import maple.ui.training.tutorialdetail.TutorialDetailActivity;
import maple.ui.training.tutoriallist.TutorialAdapter;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class TrainingListFragment extends Fragment implements AdapterView.OnItemClickListener {

	@Inject
	Backend mBackend;
	@Inject
	Gson mGson;
	@Inject TaskDao mTaskDao;

	@BindView(android.R.id.list)
	ListView mListView;
	TutorialAdapter mAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_list, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		ButterKnife.bind(this, view);

		ArrayList<Tutorial> items = new ArrayList<Tutorial>();

		// The adapter starts empty, so the list's empty view shows until the callback adds
		// tutorials.
		mAdapter = new TutorialAdapter(getActivity(), items, mTaskDao);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(this);
		mListView.setEmptyView(view.findViewById(android.R.id.empty));

		mBackend.getAppData(new Callback<AppData>() {
			@Override
			public void success(AppData data, Response response) {
				for (Training training : data.trainings) {
					for (Tutorial tutorial : training.getTutorials()) {
						// Each tutorial gets its tasks through TaskDao and its parent link before
						// it is added; onItemClick relies on that parent for logging.
						tutorial.getTasks(mTaskDao);
						tutorial.setParent(training);
						mAdapter.add(tutorial);
					}
				}
				mAdapter.notifyDataSetChanged();
			}

			@Override
			public void failure(RetrofitError error) {
				// Notifying on failure still redraws the list and its empty view with whatever the
				// adapter holds.
				mAdapter.notifyDataSetChanged();
			}
		});
	}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Perform dependency injection
        MapleApplication.get(getActivity()).inject(this);
    }
	@Override
	public void onResume() {
		super.onResume();

		// onResume comes after onViewCreated, so mAdapter is already set here.
		mAdapter.updateItems();
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Tutorial item = (Tutorial) mListView.getItemAtPosition(position);
        Analytics.logTutorialClicked(getActivity(), item, item.getParent());

		Intent tutorial = new Intent(getActivity(), TutorialDetailActivity.class);
		// The key must match the one TutorialDetailActivity reads.
		tutorial.putExtra("EXTRA_TUTORIAL_JSON", mGson.toJson(item));
		startActivity(tutorial);
	}
}
