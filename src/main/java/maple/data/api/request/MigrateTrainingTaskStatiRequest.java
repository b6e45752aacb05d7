/*
 * Request body that copies a legacy task's id, reached count and earned points so they can be
 * migrated.
 */
package maple.data.api.request;

import com.google.gson.annotations.Expose;

import maple.data.model.LegacyTask;

public class MigrateTrainingTaskStatiRequest {
    @Expose String task;
    @Expose int reachedAmount;
    @Expose int reachedPoints;

    /**
     * reachedPoints comes from getMyPoints, so it is the share of totalPoints earned so far, not
     * the total.
     */
    public MigrateTrainingTaskStatiRequest(LegacyTask task) {
        this.task = task.getId();
        reachedAmount = task.getReachedCount();
        reachedPoints = task.getMyPoints();
    }
}
