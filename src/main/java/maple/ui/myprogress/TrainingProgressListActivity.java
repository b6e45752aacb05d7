/*
 * Shows the progress of the trainings by placing a TrainingProgressListFragment into the container
 * of the frame layout.
 */
package maple.ui.myprogress;

import android.os.Bundle;

import com.mapleapps.android.R;

import maple.ui.BaseActivity;

/**
 * Hosts the progress of every training.
 */
public class TrainingProgressListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frame);
        // The fragment is added only on first creation. After recreation the fragment manager
        // restores the existing fragment, and adding another would stack a duplicate.
        if (savedInstanceState == null) {
            getFragmentManager()
                    .beginTransaction()
                    .replace(R.id.container, new TrainingProgressListFragment())
                    .commit();
        }
    }
}
