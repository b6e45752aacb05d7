package maple.ui.training.traininglist;

import android.os.Bundle;

import com.mapleapps.android.R;

import maple.ui.BaseActivity;

/**
 * Hosts the training cards; a card opens that training's tutorials.
 */
public class TrainingListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frame);
        // After recreation the fragment manager restores the (retained) fragment itself.
        if (savedInstanceState == null) {
            getFragmentManager()
                    .beginTransaction()
                    .replace(R.id.container, new StaticTrainingListFragment())
                    .commit();
        }
    }
}
