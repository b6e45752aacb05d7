/*
 * Hosts the tutorial screen. It parses the tutorial JSON from the intent only to set the window
 * title, then passes the raw JSON to a TutorialDetailFragment.
 */
package maple.ui.training.tutorialdetail;

import android.os.Bundle;

import com.google.gson.Gson;
import com.mapleapps.android.R;

import javax.inject.Inject;

import maple.data.model.Tutorial;
import maple.ui.BaseActivity;

/**
 * Shows the tutorial handed over as JSON in {@link #EXTRA_TUTORIAL_JSON}.
 */
public class TutorialDetailActivity extends BaseActivity {

    public static final String EXTRA_TUTORIAL_JSON = "EXTRA_TUTORIAL_JSON";

    @Inject Gson mGson;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frame);

        String json = getIntent().getStringExtra(EXTRA_TUTORIAL_JSON);
        setTitle(mGson.fromJson(json, Tutorial.class).getTitle());

        // The title is set on every creation, but the fragment is added only the first time,
        // because the framework restores it along with its arguments.
        if (savedInstanceState == null) {
            getFragmentManager()
                    .beginTransaction()
                    .replace(R.id.container, TutorialDetailFragment.newInstance(json))
                    .commit();
        }
    }
}
