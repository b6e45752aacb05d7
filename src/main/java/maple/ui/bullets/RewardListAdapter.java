/*
 * Adapts the rewards tab rows to a RecyclerView, like QuestListAdapter, but with its own layout
 * for each of the six row types and a progress text on stage rows. Items come by reference from
 * BulletRewardActivity, which refills the list and notifies the adapter. Taps go back by position
 * through ItemClickListener.
 */
package maple.ui.bullets;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.danh32.fontify.TextView;
import com.mapleapps.android.R;

import java.util.List;

public class RewardListAdapter extends RecyclerView.Adapter<RewardListAdapter.ViewHolder> {

	private List<RewardListItem> items;
	private Context context;
	private ItemClickListener listener;

	public static class ViewHolder extends RecyclerView.ViewHolder {

		ItemClickListener listener;
		TextView title;
		TextView progress;
		TextView reward;

		public ViewHolder(View v, int type, ItemClickListener listener) {
			super(v);

			this.listener = listener;

			v.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The position indexes dailyRewardListItems in the activity, so that list and
					// the one held here must be the same instance.
					listener.onRewardItemClicked(getPosition(), v);
				}
			});

			title = (TextView) v.findViewById(R.id.title);

			// Progress and reward views are looked up only for the three task types that bind
			// them. Done, header and claim button rows leave both null.
			if (type == RewardListItem.TYPE_TASK_DOABLE
					|| type == RewardListItem.TYPE_TASK_CLAIMABLE
					|| type == RewardListItem.TYPE_TASK_LOCKED) {

				progress = (TextView) v.findViewById(R.id.progress);
				reward = (TextView) v.findViewById(R.id.reward);
			}

		}
	}

	public RewardListAdapter(Context context, List<RewardListItem> items, ItemClickListener listener) {
		this.context = context;
		this.items = items;
		this.listener = listener;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent,
								   int viewType) {

		View v;
		ViewHolder vh = null;

		// Each type has its own layout, including separate locked and done layouts. An unknown
		// type returns null.
		switch (viewType) {
			case RewardListItem.TYPE_HEADER:
				v = LayoutInflater.from(parent.getContext())
						.inflate(R.layout.bullets_reward_item_header, parent, false);
				vh = new ViewHolder(v, viewType, listener);

				break;

			case RewardListItem.TYPE_CLAIMBUTTON:
				v = LayoutInflater.from(parent.getContext())
						.inflate(R.layout.bullets_reward_item_claimbutton, parent, false);
				vh = new ViewHolder(v, viewType, listener);

				break;


			case RewardListItem.TYPE_TASK_LOCKED:
				v = LayoutInflater.from(parent.getContext())
						.inflate(R.layout.bullets_reward_item_task_locked, parent, false);
				vh = new ViewHolder(v, viewType, listener);

				break;

			case RewardListItem.TYPE_TASK_CLAIMABLE:
				v = LayoutInflater.from(parent.getContext())
						.inflate(R.layout.bullets_reward_item_task_claimable, parent, false);
				vh = new ViewHolder(v, viewType, listener);

				break;

			case RewardListItem.TYPE_TASK_DOABLE:
				v = LayoutInflater.from(parent.getContext())
						.inflate(R.layout.bullets_reward_item_task_doable, parent, false);
				vh = new ViewHolder(v, viewType, listener);

				break;

			case RewardListItem.TYPE_TASK_DONE:
				v = LayoutInflater.from(parent.getContext())
						.inflate(R.layout.bullets_reward_item_task_done, parent, false);
				vh = new ViewHolder(v, viewType, listener);

				break;

		}

		return vh;
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		final RewardListItem item = items.get(position);

		int type = getItemViewType(position);

		if (type != RewardListItem.TYPE_CLAIMBUTTON) {
			holder.title.setText(item.getTitle());
		} else {
			// The claim button's enabled flag is true only for a claimable reward, and the
			// activity's click handler reads the same flag.
			holder.title.setEnabled(item.isEnabled());
		}

		// Locked stages also show their bullet amount, unlike on the quests tab; done stages show
		// neither amount nor progress.
		if ( type == RewardListItem.TYPE_TASK_CLAIMABLE
				|| type == RewardListItem.TYPE_TASK_DOABLE
				|| type == RewardListItem.TYPE_TASK_LOCKED) {

			holder.reward.setText(
					"" + item.getStage().getRewardBullets()
			);
		}

		if (type == RewardListItem.TYPE_TASK_CLAIMABLE
				|| type == RewardListItem.TYPE_TASK_DOABLE
				|| type == RewardListItem.TYPE_TASK_LOCKED) {

			// getProgress needs both the item's reward and its stage, which the stage rows built
			// by the activity carry. For example, reached 2 of total 5 fills the reward_progress
			// string with 2 and 5.
			holder.progress.setText(item.getProgress(context));

		}
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	@Override
	public int getItemViewType(int position) {
		// Returning the item's type makes onCreateViewHolder receive the same constant.
		return items.get(position).getType();
	}

	interface ItemClickListener {
		void onRewardItemClicked(final int pos, final View v);
	}
}
