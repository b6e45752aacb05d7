/*
 * Shows each Training from the Backend's app data as an inflated card in a vertical LinearLayout,
 * followed by a spacer view. Tapping a card opens TutorialListActivity with the training as JSON.
 * Injection happens in onCreate, before onViewCreated uses mBackend, and the fragment instance is
 * retained across configuration changes. Each new view refetches the data and rebuilds the cards.
 * The players in mPlayers are paused, restarted, or stopped and released along the fragment
 * lifecycle.
 */
package maple.ui.training.traininglist;

import android.app.Fragment;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.danh32.fontify.TextView;
import com.google.gson.Gson;
import com.mapleapps.android.R;

import java.util.ArrayList;

import javax.inject.Inject;

import maple.Analytics;
import maple.MapleApplication;
import maple.data.Backend;
import maple.data.model.AppData;
import maple.data.model.Training;
import maple.util.UiUtils;
import maple.ui.training.tutoriallist.TutorialListActivity;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class StaticTrainingListFragment extends Fragment {

	@Inject
	Backend mBackend;
	@Inject
	Gson mGson;

	@BindView(R.id.container)
	LinearLayout mContainer;
	@BindView(android.R.id.empty)
	View mEmptyView;

	/**
	 * Kept so addTrainingCard can inflate cards later, from the data callback.
	 */
	LayoutInflater mInflater;

	ArrayList<MediaPlayer> mPlayers;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mInflater = inflater;
		return inflater.inflate(R.layout.fragment_training_list, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		ButterKnife.bind(this, view);

		mPlayers = new ArrayList<>();

		// On success every card is added before the empty view is hidden, even when the list is
		// empty; on failure the empty view stays visible.
		mBackend.getAppData(new Callback<AppData>() {
			@Override
			public void success(AppData data, Response response) {
				for (Training t : data.trainings) {
					addTrainingCard(t);
				}
				mEmptyView.setVisibility(View.GONE);
			}

			@Override
			public void failure(RetrofitError error) {

			}
		});
	}

	private void addTrainingCard(Training training) {
		View card = mInflater.inflate(R.layout.training_card, mContainer, false);

		TextView title = (TextView) card.findViewById(R.id.card_title);
		StableAspectTextureView view = (StableAspectTextureView) card.findViewById(R.id.card_texture);
		title.setText(training.getTitle());

        // When UiUtils.getMinDimension reports below 720, a short toast appears for each card, but
        // the card is still added.
        if (UiUtils.getMinDimension(getActivity()) < 720) {
			Toast.makeText(getActivity(), "no video", Toast.LENGTH_SHORT).show();
        }
		card.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                Analytics.logTrainingClicked(getActivity(), training);
				Intent tutorialList = new Intent(getActivity(), TutorialListActivity.class);
				// The key must match the one TutorialListActivity reads.
				tutorialList.putExtra("EXTRA_TRAINING_JSON", mGson.toJson(training));
				startActivity(tutorialList);
			}
		});
		mContainer.addView(card);

		// Spacer
		View divider = new View(getActivity());
		divider.setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.list_spacing));
		mContainer.addView(divider);
	}

	@Override
	public void onPause() {
		super.onPause();
		for (MediaPlayer mp : mPlayers) {
			if (mp.isPlaying()) {
				mp.pause();
			}
		}
	}
	@Override
	public void onResume() {
		super.onResume();
		for (MediaPlayer mp : mPlayers) {
			if (!mp.isPlaying()) {
				mp.start();
			}
		}
	}
	@Override
	public void onDestroy() {
        super.onDestroy();
        for (MediaPlayer mp : mPlayers) {
            if (mp.isPlaying()) {
                mp.stop();
            }
            mp.release();
        }
    }
    /**
     * Because the instance is retained, the injected fields survive rotation, while onViewCreated
     * still runs for each new view.
     */
    @Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Retain this fragment across configuration changes
        setRetainInstance(true);

        // Perform dependency injection
        MapleApplication.get(getActivity()).inject(this);
    }
}
