/*
 * Response body holding one integer value, read by Gson from the exposed field.
 */
package maple.data.api.response;

import com.google.gson.annotations.Expose;

public class PostTrackValueResponse {
    @Expose int value;
}
