/*
 * A two-tab screen that shows active feature votes and concluded ones. Nothing is laid out until
 * BaseActivity reports a Parse user through onParseUserAquired. Then the pager and the tab strip
 * are bound and connected to an adapter that supplies the two fragments and their titles.
 */
package maple.ui.voteForFeatures;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.astuetz.PagerSlidingTabStrip;
import com.mapleapps.android.R;
import com.parse.ParseUser;

import maple.ui.BaseActivity;

public class VoteForFeatureActivity extends BaseActivity
{

    @BindView(R.id.tabs) PagerSlidingTabStrip tabs;
    @BindView(R.id.pager) ViewPager pager;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // No layout is set here, so the views exist only after the user callback.
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void onParseUserAquired(ParseUser user)
    {
        super.onParseUserAquired(user);

        setContentView(R.layout.vote_activity);
        ButterKnife.bind(this);

        VotePagerAdapter adapter = new VotePagerAdapter(getSupportFragmentManager());
        pager.setAdapter(adapter);
        // The tab strip reads its titles from the pager's adapter, so the adapter is set first.
        tabs.setViewPager(pager);

    }

    class VotePagerAdapter extends FragmentPagerAdapter
    {

        public VotePagerAdapter(FragmentManager fm)
        {
            super(fm);
        }

        @Override
        public Fragment getItem(int position)
        {
            // Position 0 is the active list and every other position is the concluded list. With
            // getCount at 2, only 0 and 1 occur.
            return (position == 0 ? new VoteForFeatureFragment() : new ConcludedFeaturesFragment());
        }

        @Override
        public int getCount()
        {
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position)
        {
            return VoteForFeatureActivity.this.getString(position == 0 ? R.string.vote_tab_active : R.string.vote_tab_concluded);
        }
    }
}
