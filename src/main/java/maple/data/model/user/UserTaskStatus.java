/*
 * Tracks a user's progress on one task as two counters, the amount reached and the points reached.
 * Gson reads both, callers can overwrite them, and both start at zero.
 */
package maple.data.model.user;

import com.google.gson.annotations.Expose;

public class UserTaskStatus {

    @Expose
    int reachedAmount;

    @Expose
    int reachedPoints;

    public int getReachedAmount() {
        return reachedAmount;
    }

    public int getReachedPoints() {
        return reachedPoints;
    }

    public void setReachedAmount(int reachedAmount) {
        this.reachedAmount = reachedAmount;
    }

    public void setReachedPoints(int reachedPoints) {
        this.reachedPoints = reachedPoints;
    }
}
