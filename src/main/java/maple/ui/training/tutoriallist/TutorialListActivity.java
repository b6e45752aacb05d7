/*
 * Hosts a training's tutorial list. It parses the training JSON from the intent only to set the
 * window title, then passes the raw JSON to a TutorialListFragment.
 */
package maple.ui.training.tutoriallist;

import android.os.Bundle;

import com.google.gson.Gson;
import com.mapleapps.android.R;

import javax.inject.Inject;

import maple.data.model.Training;
import maple.ui.BaseActivity;

/**
 * Shows the tutorials of the training handed over as JSON in {@link #EXTRA_TRAINING_JSON}.
 */
public class TutorialListActivity extends BaseActivity {

    public static final String EXTRA_TRAINING_JSON = "EXTRA_TRAINING_JSON";

    @Inject Gson mGson;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frame);

        String json = getIntent().getStringExtra(EXTRA_TRAINING_JSON);
        setTitle(mGson.fromJson(json, Training.class).getTitle());

        // The title is set on every creation, but the fragment is added only the first time,
        // because the framework restores it with its arguments after recreation.
        if (savedInstanceState == null) {
            getFragmentManager()
                    .beginTransaction()
                    .replace(R.id.container, TutorialListFragment.newInstance(json))
                    .commit();
        }
    }
}
