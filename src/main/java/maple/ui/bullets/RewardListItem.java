/*
 * Describes one row of the reward and quest lists: a header, a claim button, or a task row for one
 * stage of a Reward. Unless a type is passed explicitly, getType derives it from which fields are
 * set and from the stage's state. getTitle falls back to the stage title.
 */
package maple.ui.bullets;

import android.content.Context;

import com.mapleapps.android.R;

import maple.data.model.bullets.Reward;
import maple.data.model.bullets.RewardStage;

public class RewardListItem {
	public static final int TYPE_HEADER = 0;
	public static final int TYPE_CLAIMBUTTON = 1;
	public static final int TYPE_TASK_CLAIMABLE = 2;
	public static final int TYPE_TASK_DOABLE = 3;
	public static final int TYPE_TASK_DONE = 4;
	public static final int TYPE_TASK_LOCKED = 5;

	/**
	 * -1 means no explicit type was given, and getType then infers one.
	 */
	private int type = -1;

	private String title;
	private Reward reward;
	private RewardStage stage;
	private boolean enabled;

	public RewardListItem(String title) {
		this.title = title;
	}

	public RewardListItem(String title, Reward reward, RewardStage stage, int type, boolean enabled) {
		this.title = title;
		this.reward = reward;
		this.stage = stage;
		this.type = type;
		this.enabled = enabled;
	}

	public RewardListItem(Reward reward) {
		this.reward = reward;
	}

	public RewardListItem(Reward reward, RewardStage stage) {
		this.stage = stage;
		this.reward = reward;
	}

	public String getTitle() {
		return title != null ? title : (stage != null ? stage.getTitle() : null);
	}

	public RewardStage getStage() {
		return stage;
	}

	public Reward getReward() {
		return reward;
	}

	public String getProgress(Context context) {
		// Continuous rewards count progress in days; reached 3 and total 7 formats
		// reward_progress_days with 3 and 7.
		if (reward.getType().equals("continuous")) {
			return context.getString(R.string.reward_progress_days,
					stage.getReached(), stage.getTotal());
		} else {
			return context.getString(R.string.reward_progress,
					stage.getReached(), stage.getTotal());
		}
	}

	public int getType() {
		// Checks in order: the explicit type, then a title, which makes a header, then the stage,
		// where claimable wins over doable. A stage that is neither is done when reached is at
		// least total, as with 3 of 3, and locked otherwise, as with 1 of 3. An item with no title
		// and no stage is a claim button.
		return type != -1 ? type
				: title != null ? TYPE_HEADER
				: stage != null ? (stage.isClaimable() ? TYPE_TASK_CLAIMABLE
				: stage.isDoable() ? TYPE_TASK_DOABLE
				: stage.getReached() >= stage.getTotal() ? TYPE_TASK_DONE
				: TYPE_TASK_LOCKED)
				: TYPE_CLAIMBUTTON;
	}

	public boolean isEnabled() {
		return enabled;
	}
}
