/*
 * Gson-filled task record with counts and points, from which the points earned and the done state
 * are derived. Both derivations pick the same target: completeCount when it is positive, otherwise
 * timerDuration.
 */
package maple.data.model;

import com.google.gson.annotations.Expose;

public class LegacyTask {
    @Expose String uid;
    @Expose String title;
    @Expose String description;
    @Expose String hint;
    @Expose int completeCount;
    @Expose int reachedCount;
    @Expose int totalPoints;
    @Expose int timerDuration;

    public String getId() {
        return uid;
    }

    public String getTitle() {
        return title;
    }

    public int getTotalPoints() {
        return totalPoints;
    }

    public String getDescription() {
        return description;
    }

    public String getHint() {
        return hint;
    }

    public int getTimerDuration() {
        return timerDuration;
    }

    public int getCompleteCount() {
        return completeCount;
    }

    /**
     * Points grow linearly with progress and are truncated; totalPoints 100, reachedCount 3 and
     * completeCount 4 give (int)(100 * 0.75) = 75. Progress is not capped, so going past the
     * target yields more than totalPoints.
     */
    public int getMyPoints() {
        if (completeCount <= 0)
            return (int) (totalPoints * ((float) reachedCount / (float) timerDuration));
        else
            return (int) (totalPoints * ((float) reachedCount / (float) completeCount));
    }

    /**
     * Done once reachedCount reaches the target; with completeCount 0 and timerDuration 60,
     * reachedCount 60 counts as done.
     */
    public boolean isDone() {
        if (completeCount <= 0)
            return reachedCount >= timerDuration;
        else
            return reachedCount >= completeCount;
    }

    public int getReachedCount() {
        return reachedCount;
    }

    public void setReachedCount(int count) {
        reachedCount = count;
    }

    @Override
    public boolean equals(Object o) {
        // Tasks are equal when their uid strings match; every other field is ignored.
        return o instanceof LegacyTask && ((LegacyTask) o).uid.equals(uid);
    }
}
