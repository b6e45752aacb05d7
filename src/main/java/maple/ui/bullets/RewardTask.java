/*
 * Lists the reward tasks, each carrying a fixed string key that toString returns instead of the
 * constant name.
 */
package maple.ui.bullets;

public enum RewardTask {

    QUEST_SHARE_DAILY("questShareDaily"),
    QUEST_LOG_LAST_GAME("questLogLastGame"),
    QUEST_VOTE_FOR_FEATURE("questVoteForFeature"),
    QUEST_COMPLETE_WEAPON_GUIDE_TASK("questCompleteWeaponGuideTask"),
    QUEST_COMPLETE_FREE_TASK("questCompleteFreeTask"),
    QUEST_STEAM_LOGIN("questSteamLogin"),
    QUEST_FINISH_PLAN_TASKS("questFinishPlanTasks"),
    COMPLETE_TASK_TOTAL("taskTotal"),
    COMPLETE_TASK_DAILY("taskEveryDay"),
    OPEN_APP("openAppEveryDay");

    private final String uuid;

    private RewardTask(String uuid) {
        this.uuid = uuid;
    }

    /**
     * Returns the key given to the constructor, so OPEN_APP prints as openAppEveryDay.
     */
    public String toString() {
        return uuid;
    }
}
