package maple.ui;

import android.os.Bundle;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.OnLongClick;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.mapleapps.android.R;

/**
 * The legal texts and the team. A long press on the team switches this device's analytics
 * opt-out, so the team's own use stays out of the statistics.
 */
public class LegalActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_legal);
        ButterKnife.bind(this);
    }

    @OnLongClick(R.id.team)
    boolean onSecretLongClick() {
        boolean optOut = !mPreferences.isGaAppOptOut();
        mPreferences.setGaAppOptOut(optOut);
        GoogleAnalytics.getInstance(this).setAppOptOut(optOut);
        Toast.makeText(this, optOut ? R.string.legal_analytics_off : R.string.legal_analytics_on,
                Toast.LENGTH_SHORT).show();
        return true;
    }
}
