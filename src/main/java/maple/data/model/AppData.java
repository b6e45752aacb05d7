/*
 * Top-level data holding the list of trainings and the list of vote features, filled by Gson.
 */
package maple.data.model;

import com.google.gson.annotations.Expose;

import java.util.List;

public class AppData {
    @Expose public List<Training> trainings;
    @Expose public List<VoteFeature> voteFeatures;
}
