/*
 * Event carrying a freshly cached reward list, plus a flag that says whether listeners should show
 * a toast about claimable rewards.
 */
package maple.event;

import java.util.List;

import maple.data.model.bullets.Reward;

public class CachedRewardsUpdatedEvent {

    List<Reward> rewards;
    boolean showToast;

    public CachedRewardsUpdatedEvent(List<Reward> rewards, boolean showToast) {
        this.rewards = rewards;
        this.showToast = showToast;
    }

    public List<Reward> getRewards() {
        return rewards;
    }

    public boolean doShowToast() {
        return showToast;
    }
}
