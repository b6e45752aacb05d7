/*
 * Parse-backed plan task that reads its content fields from the stored object. It also carries the
 * user's status, which is held in a plain Java field and not in a Parse key.
 */
package maple.data.model;

import android.net.Uri;

import com.parse.ParseClassName;
import com.parse.ParseObject;

@ParseClassName("PlanTask")
public class PlanTask extends ParseObject {

    /**
     * Stays null until a caller sets it through setStatus; it is not loaded from Parse.
     */
    PlanTaskUserStatus planTaskUserStatus;

    public String getTitle() {
        return getString("title");
    }

    public String getCategory() {
        return getString("category");
    }

    public String getVideoUrl() {
        return getString("videoUrl");
    }

    public String getImageUrl() {
        return getString("imageUrl");
    }

    public String getHint() {
        return getString("hint");
    }

    public String getDescription() {
        return getString("description");
    }

    public int getTimerDuration() {
        return getInt("timerDuration");
    }

    public int getVideoIn() {
        return getInt("videoIn");
    }

    public int getVideoOut() {
        return getInt("videoOut");
    }

    public String getLogTitle() {
        return getString("logTitle");
    }

    public String getLogButtonLabel() {
        return getString("logButtonLabel");
    }

    public void setStatus(PlanTaskUserStatus status) {
        planTaskUserStatus = status;
    }

    public PlanTaskUserStatus getStatus() {
        return planTaskUserStatus;
    }

    /**
     * Takes the v query parameter of the video URL, so a URL ending in ?v=abc gives abc; the
     * result is null when there is no v parameter.
     */
    public String getVideoId() {
        return Uri.parse(getVideoUrl()).getQueryParameter("v");
    }
}
