/*
 * Gson model of one reward stage: its title, the bullets it grants, the progress reached against a
 * total, and the claimable and doable flags that Reward scans.
 */
package maple.data.model.bullets;

import com.google.gson.annotations.Expose;

public class RewardStage {
    @Expose private String title;
    @Expose private int rewardBullets;
    @Expose private int total;
    @Expose private boolean claimable;
    @Expose private boolean doable;
    /**
     * Progress counter, shown against total.
     */
    @Expose private int reached;

    public String getTitle() {
        return title;
    }

    public int getRewardBullets() {
        return rewardBullets;
    }

    public int getTotal() {
        return total;
    }

    public boolean isClaimable() {
        return claimable;
    }

    public boolean isDoable() {
        return doable;
    }

    public int getReached() {
        return reached;
    }
}
