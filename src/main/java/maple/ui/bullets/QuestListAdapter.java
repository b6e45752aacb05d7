/*
 * Adapts the quest rows of BulletRewardActivity to a RecyclerView. Each RewardListItem's type
 * picks a layout. Stage rows show their title and bullet amount, and the claim button row only
 * toggles its enabled state. The list is stored by reference, so the activity updates it by
 * refilling it and calling notifyDataSetChanged. Taps are reported by position through
 * ItemClickListener.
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

public class QuestListAdapter extends RecyclerView.Adapter<QuestListAdapter.ViewHolder> {

	private List<RewardListItem> items;
	private Context context;
	private ItemClickListener listener;

	public static class ViewHolder extends RecyclerView.ViewHolder {

		ItemClickListener listener;
		TextView title;
		TextView reward;

		public ViewHolder(View v, int type, ItemClickListener listener) {
			super(v);

			this.listener = listener;

			// Reports the holder's position at tap time, which the activity uses as an index into
			// dailyQuestListItems.
			v.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.onQuestItemClicked(getPosition(), v);
				}
			});

			title = (TextView) v.findViewById(R.id.title);

			// Only task rows look up a reward view; header and claim button holders keep reward
			// null. onBindViewHolder respects this by touching reward only for claimable and
			// doable rows.
			if (type == RewardListItem.TYPE_TASK_DOABLE
					|| type == RewardListItem.TYPE_TASK_CLAIMABLE
					|| type == RewardListItem.TYPE_TASK_LOCKED) {

				reward = (TextView) v.findViewById(R.id.reward);
			}

		}
	}

	public QuestListAdapter(Context context, List<RewardListItem> items,
							ItemClickListener listener) {
		this.context = context;
		this.items = items;
		this.listener = listener;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent,
										 int viewType) {

		View v;
		ViewHolder vh = null;

		// viewType is the row's RewardListItem.getType value, passed on by getItemViewType. Any
		// value outside these six constants leaves vh null.
		switch (viewType) {
			case RewardListItem.TYPE_CLAIMBUTTON:
				v = LayoutInflater.from(parent.getContext())
						.inflate(R.layout.bullets_reward_item_claimbutton, parent, false);
				vh = new ViewHolder(v, viewType, listener);
				break;

			case RewardListItem.TYPE_HEADER:
				v = LayoutInflater.from(parent.getContext())
						.inflate(R.layout.bullets_reward_item_header, parent, false);
				vh = new ViewHolder(v, viewType, listener);
				break;

			case RewardListItem.TYPE_TASK_CLAIMABLE:
				v = LayoutInflater.from(parent.getContext())
						.inflate(R.layout.bullets_reward_item_quest_claimable, parent, false);
				vh = new ViewHolder(v, viewType, listener);
				break;

			case RewardListItem.TYPE_TASK_DOABLE:
				v = LayoutInflater.from(parent.getContext())
						.inflate(R.layout.bullets_reward_item_quest_doable, parent, false);
				vh = new ViewHolder(v, viewType, listener);
				break;

			case RewardListItem.TYPE_TASK_DONE:
			case RewardListItem.TYPE_TASK_LOCKED:
				// Done and locked quests use the quest "done" layout.
				v = LayoutInflater.from(parent.getContext())
						.inflate(R.layout.bullets_reward_item_quest_done, parent, false);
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
			// The claim button row shows no item text; only its enabled state follows the item.
			holder.title.setEnabled(item.isEnabled());
		}
		if (type == RewardListItem.TYPE_TASK_CLAIMABLE
				|| type == RewardListItem.TYPE_TASK_DOABLE) {

			// Locked quests share the done layout, so only claimable and doable rows get a bullet
			// amount. Rows built by the activity carry a stage whenever getType reports these
			// types.
			holder.reward.setText(
					"" + item.getStage().getRewardBullets()
			);
		}
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	@Override
	public int getItemViewType(int position) {
		return items.get(position).getType();
	}

	interface ItemClickListener {
		void onQuestItemClicked(final int pos, final View v);
	}
}
