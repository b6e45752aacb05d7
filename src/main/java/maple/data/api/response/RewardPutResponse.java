/*
 * Response body holding a list of rewards and a user, both filled by Gson from exposed fields.
 */
package maple.data.api.response;

import com.google.gson.annotations.Expose;

import java.util.List;

import maple.data.model.bullets.Reward;
import maple.data.model.user.User;

public class RewardPutResponse {

    @Expose public List<Reward> rewards;
    @Expose public User user;
}
