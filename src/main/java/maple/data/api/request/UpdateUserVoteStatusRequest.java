/*
 * Request body that sends the user's current vote contingent and the week of their last vote.
 */
package maple.data.api.request;

import com.google.gson.annotations.Expose;

public class UpdateUserVoteStatusRequest {
    @Expose int currentVoteContingent;
    @Expose int lastVoteWeek;

    /**
     * count goes to currentVoteContingent and week to lastVoteWeek.
     */
    public UpdateUserVoteStatusRequest(int count, int week) {
        currentVoteContingent = count;
        lastVoteWeek = week;
    }
}
