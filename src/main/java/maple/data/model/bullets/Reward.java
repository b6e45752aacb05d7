/*
 * Gson model of a bullet reward made of ordered stages. The claimable and doable queries scan the
 * stages in list order and report the first stage whose flag is set. The isClaimable and isDoable
 * checks just ask whether such a stage exists.
 */
package maple.data.model.bullets;

import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * Represents a reward with its stages.
 * Used to load and represent the JSON specifying the reward.
 */
public class Reward {
    @Expose private String uuid;
    @Expose private String type;
    @Expose private String title;
    @Expose private int intervalDays;
    @Expose private List<RewardStage> stages;

    public String getUuid() {
		return uuid;
	}

	public String getType() {
		return type;
	}

	public String getTitle() {
		return title;
	}

	public List<RewardStage> getStages() {
		return stages;
	}

	/**
	 * Returns the first claimable stage in list order, or null when none is claimable. Stages must
	 * be non-null for the loop.
	 */
	public RewardStage getClaimableStage() {
        for (RewardStage stage : stages) {
            if (stage.isClaimable())
                return stage;
        }

        return null;
    }

    public boolean isClaimable() {
        return getClaimableStage() != null;
    }

    /**
     * Same scan as getClaimableStage, but for the doable flag.
     */
    public RewardStage getDoableStage() {
        for (RewardStage stage : stages) {
            if (stage.isDoable())
                return stage;
        }

        return null;
    }

    public boolean isDoable() {
        return getDoableStage() != null;
    }
}
