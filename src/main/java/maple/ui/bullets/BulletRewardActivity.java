/*
 * Shows the user's bullet balance and a pager of reward tracks and daily quests fetched from
 * mBackend, and lets the user claim them. onCreate binds views and starts fetchRewardData. On
 * success, setRewards flattens the Reward list into two RewardListItem lists, initUI builds the
 * pager, and the loading scrim is hidden. The two item lists are shared state: each page's list
 * adapter holds the same list instances, so a refresh after a claim refills them in place and
 * notifies through MyPagerAdapter. Taps come back through the two ItemClickListener callbacks,
 * which call claimReward, and its reply feeds setRewards again.
 */
package maple.ui.bullets;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.astuetz.PagerSlidingTabStrip;
import com.danh32.fontify.TextView;
import com.google.gson.Gson;
import com.mapleapps.android.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.inject.Inject;

import maple.Analytics;
import maple.data.model.bullets.Reward;
import maple.data.model.bullets.RewardStage;
import maple.event.WalletChangedEvent;
import maple.ui.BaseActivity;
import maple.ui.plan.BuyCoinsDialogActivity;
import maple.util.AnimationUtils;
import maple.util.AsyncUiHelper;
import maple.util.SpacingItemDecoration;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Client;
import retrofit.client.Response;

public class BulletRewardActivity extends BaseActivity implements
		RewardListAdapter.ItemClickListener, QuestListAdapter.ItemClickListener {

	@Inject Client client;
	@Inject Gson gson;
	@BindView(R.id.my_bullets) TextView myBullets;
	@BindView(R.id.tabs) PagerSlidingTabStrip tabs;
	@BindView(R.id.pager) ViewPager pager;
	@BindView(R.id.loading_scrim) View loadingScrim;

	/**
	 * Created only once the first fetch succeeds and stays null until then; claimReward's success
	 * path relies on it, which holds because rows to tap exist only after that fetch.
	 */
	MyPagerAdapter mPagerAdapter;
	List<Reward> mRewards;

	/**
	 * Rows for the rewards tab: for each non-quest reward, a header, one row per stage, then a
	 * claim button. After creation the list is cleared and refilled, never replaced, because
	 * RewardListAdapter keeps this exact list reference.
	 */
	List<RewardListItem> dailyRewardListItems;
	/**
	 * Rows for the quests tab: a fixed header, one row per single-stage continuous reward, and one
	 * shared claim button at the end, so it holds at least two items after setRewards.
	 */
	List<RewardListItem> dailyQuestListItems;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bullets_reward_activity);
		ButterKnife.bind(this);

		// Shows the balance known at creation; later changes arrive through onEventMainThread.
		myBullets.setText(""+mBackend.getWallet());

		fetchRewardData();
	}

	//==============================================================================================
	// NETWORK
	//==============================================================================================
	private void fetchRewardData() {
		// initUI must run after setRewards because MyPagerAdapter.getCount reads both item lists,
		// which are null before the first setRewards.
		mBackend.getRewards(new Callback<List<Reward>>() {
			@Override
			public void success(List<Reward> newRewards, Response response) {
				setRewards(newRewards);
				initUI();
				setLoadingState(false);
			}

			@Override
			public void failure(RetrofitError error) {
				// Cancel does nothing, so if the first load fails the pager keeps no adapter.
				setLoadingState(false);
				AsyncUiHelper.showRetryDialog(BulletRewardActivity.this, new AsyncUiHelper.RetryDialogListener() {
					@Override
					public void onRetryClicked() {
						fetchRewardData();
					}

					@Override
					public void onCancelClicked() {
					}
				});
			}
		});
	}
	//==============================================================================================
	// END NETWORK
	//==============================================================================================

	private void setLoadingState(boolean loading) {
		loadingScrim.setVisibility(loading? View.VISIBLE: View.GONE);
	}

	private void initUI() {
		// Each call makes a fresh pager adapter; its list adapters are created lazily from the
		// current item lists.
		mPagerAdapter = new MyPagerAdapter(getLayoutInflater());
		pager.setAdapter(mPagerAdapter);
		tabs.setViewPager(pager);
	}


	/**
	 * Rebuilds both row lists from the server list. Existing lists are cleared instead of
	 * reallocated so the adapters already bound by MyPagerAdapter keep seeing current data.
	 * mRewards takes the first list by reference and copies the contents of later ones.
	 */
	private void setRewards(List<Reward> rewards) {
		if (mRewards == null) {
			mRewards = rewards;
		} else {
			mRewards.clear();
			mRewards.addAll(rewards);
		}

		if (dailyRewardListItems == null) {
			dailyRewardListItems = new ArrayList<>();
		} else {
			dailyRewardListItems.clear();
		}

		if (dailyQuestListItems == null) {
			dailyQuestListItems = new ArrayList<>();
		} else {
			dailyQuestListItems.clear();
		}

		// Becomes true once any added quest is claimable and never resets; it sets the enabled
		// flag of the single quest claim button.
		boolean hasClaimableQuest = false;

		dailyQuestListItems.add(new RewardListItem("Your Quests"));

		for (Reward reward : rewards) {
			// A reward counts as a quest only if it is continuous and has exactly one stage. For
			// example, a continuous reward with three stages goes to the rewards tab as a header,
			// three stage rows and a claim button, which is five rows.
			if (reward.getType().equals("continuous") && reward.getStages().size() == 1) {
				// The questSteamLogin quest is hidden while the user is logged in and it is doable
				// but not yet claimable.
				if (reward.getUuid().equals("questSteamLogin")
						&& mPreferences.isLoggedIn()
						&& !reward.isClaimable() && reward.isDoable()) {
					// do not add
					continue;
				}
				dailyQuestListItems.add(new RewardListItem(reward, reward.getStages().get(0)));

				if (reward.isClaimable() || hasClaimableQuest) {
					hasClaimableQuest = true;
				}

			} else {
				dailyRewardListItems.add(new RewardListItem(reward.getTitle()));

				for (RewardStage stage : reward.getStages()) {
					dailyRewardListItems.add(new RewardListItem(reward, stage));
				}
				// The claim button row has no title or stage, so its explicit type fixes it as
				// TYPE_CLAIMBUTTON; it is enabled exactly when the reward is claimable.
				dailyRewardListItems.add(new RewardListItem(null, reward, null, RewardListItem.TYPE_CLAIMBUTTON, reward.isClaimable()));
			}
		}

		// One claim button serves all quests. It carries no Reward, so onQuestItemClicked must
		// search the list for the quest to claim.
		dailyQuestListItems.add(new RewardListItem(null, null, null, RewardListItem.TYPE_CLAIMBUTTON, hasClaimableQuest));
	}


	@OnClick(R.id.button_buy)
	void onBuyClicked() {
		startActivity(new Intent(this, BuyCoinsDialogActivity.class));
		Analytics.logRevenueEvent(this, R.string.event_action_tap_on_buy_bullets);
	}

	@Override
	public void onRewardItemClicked(int pos, View v) {
		// pos indexes dailyRewardListItems because that list backs RewardListAdapter. Only claim
		// button rows react; header and stage rows are ignored.
		RewardListItem item = dailyRewardListItems.get(pos);
		if (item.getType() == RewardListItem.TYPE_CLAIMBUTTON) {
			if (!item.isEnabled()) {
				// A disabled button explains why: a doable reward gets reward_cannot_claim, any
				// other reward gets reward_cannot_do.
				Toast.makeText(BulletRewardActivity.this,
						(item.getReward().isDoable())? R.string.reward_cannot_claim: R.string.reward_cannot_do,
						Toast.LENGTH_LONG).show();
			} else {
				claimReward(item.getReward());
			}
		}
	}

	@Override
	public void onQuestItemClicked(int pos, View v) {
		RewardListItem item = dailyQuestListItems.get(pos);
		// Each tap claims only the first claimable quest in list order. The header and claim
		// button rows have a null Reward and are skipped.
		if (item.getType() == RewardListItem.TYPE_CLAIMBUTTON && item.isEnabled()) {
			for (RewardListItem i: dailyQuestListItems) {
				if (i.getReward() != null && i.getReward().isClaimable()) {
					claimReward(i.getReward());
					return;
				}
			}
		}
	}

	private void claimReward(final Reward reward) {
		// The scrim stays shown until either callback hides it.
		setLoadingState(true);
		mBackend.claimReward(reward.getUuid(), new Callback<List<Reward>>() {
			@Override
			public void success(List<Reward> rewards, Response response) {
				// The server returns the full updated reward list. Refilling the shared lists and
				// then notifying the pager adapter cascades to both list adapters.
				setRewards(rewards);
				mPagerAdapter.notifyDataSetChanged();
				setLoadingState(false);

				// Read from the Reward object that was tapped, not from the refreshed list, so it
				// describes that reward's state at the time of the tap.
				RewardStage stage = reward.getClaimableStage();

				// Quest ids, those with the prefix quest, log as "daily quest - " plus the stage
				// title. Other rewards log as the reward title plus the stage title. Both pass the
				// stage's bullet amount as the value.
				if (reward.getUuid().startsWith("quest")) {
					Analytics.logRetentionEvent(BulletRewardActivity.this,
							getString(R.string.event_action_rewards_claim),
							"daily quest - " + stage.getTitle(),
							stage.getRewardBullets());
				} else {
					Analytics.logRetentionEvent(BulletRewardActivity.this,
							getString(R.string.event_action_rewards_claim),
							reward.getTitle() + " - " + stage.getTitle(),
							stage.getRewardBullets());
				}
			}

			@Override
			public void failure(RetrofitError error) {
				setLoadingState(false);
				AsyncUiHelper.showRetryDialog(BulletRewardActivity.this, new AsyncUiHelper.RetryDialogListener() {
					@Override
					public void onRetryClicked() {
						// Retries with the same Reward object.
						claimReward(reward);
					}

					@Override
					public void onCancelClicked() {
					}
				});
			}
		});
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The toolbar home button closes the screen.
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Rewrites the balance and plays the tada animation only when the balance grew: a change from
	 * 40 to 55 animates, a change from 55 to 40 does not.
	 */
	public void onEventMainThread(WalletChangedEvent event) {
		myBullets.setText(""+event.newBalance);
		if (event.newBalance > event.oldBalance) {
			ObjectAnimator tada = AnimationUtils.tada(myBullets);
			tada.start();
		}
	}

	/**
	 * Pages over one or two RecyclerViews. Page 0 is the rewards list when it has rows and the
	 * quests list otherwise; getPageTitle follows the same rule.
	 */
	class MyPagerAdapter extends PagerAdapter {

		RewardListAdapter rewardAdapter;
		QuestListAdapter questAdapter;
		LayoutInflater inflater;

		MyPagerAdapter(LayoutInflater inflater) {
			this.inflater = inflater;
		}

		@Override
		public int getCount() {
			// The quest list always holds its header and claim button, two rows, so more than two
			// means at least one quest. For example, 3 quest rows and 0 reward rows give 1 page
			// showing quests, and 2 quest rows with 5 reward rows give 1 page showing rewards.
			if (dailyQuestListItems.size() > 2 && dailyRewardListItems.size() > 0) {
				// rewards and quests
				return 2;
			} else if (dailyQuestListItems.size() == 2 && dailyRewardListItems.size() == 0) {
				// no data
				return 0;
			} else {
				// only rewards or only quests
				return 1;
			}
		}

		@Override
		public CharSequence getPageTitle(int position) {
			if (dailyRewardListItems.size() > 0 && position == 0) {
				return getString(R.string.reward_tab_1);
			}
			return getString(R.string.reward_tab_2);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// A new RecyclerView is built each time a page is instantiated, but each list adapter
			// is created once and reused, so a recreated page shows the same adapter.
			RecyclerView recyclerView = new RecyclerView(BulletRewardActivity.this);
			int padding = getResources().getDimensionPixelSize(R.dimen.bullet_reward_list_padding);
			recyclerView.setPadding(padding, 0, padding, 0);

			if (dailyRewardListItems.size() > 0 && position == 0) {
				if (rewardAdapter == null) {
					rewardAdapter = new RewardListAdapter(
							BulletRewardActivity.this, dailyRewardListItems,
							BulletRewardActivity.this
					);
				}
				recyclerView.setAdapter(rewardAdapter);
			} else {
				if (questAdapter == null) {
					questAdapter = new QuestListAdapter(
							BulletRewardActivity.this, dailyQuestListItems,
							BulletRewardActivity.this
					);
				}
				recyclerView.setAdapter(questAdapter);

			}

			SpacingItemDecoration decorator =
					new SpacingItemDecoration(BulletRewardActivity.this, R.dimen.bullet_reward_list_spacing);
			recyclerView.addItemDecoration(decorator);
			recyclerView.setLayoutManager(new LinearLayoutManager(BulletRewardActivity.this,
					LinearLayoutManager.VERTICAL, false));
			recyclerView.setHasFixedSize(true);

			container.addView(recyclerView);
			return recyclerView;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page view itself as its key, so an identity comparison
			// is enough.
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((RecyclerView) object);
		}

		@Override
		public void notifyDataSetChanged() {
			// Besides recounting pages, forwards the change to whichever list adapters exist so
			// refreshed rows are redrawn.
			super.notifyDataSetChanged();

			if (rewardAdapter != null) {
				rewardAdapter.notifyDataSetChanged();
			}
			if (questAdapter != null) {
				questAdapter.notifyDataSetChanged();
			}
		}
	}
}
