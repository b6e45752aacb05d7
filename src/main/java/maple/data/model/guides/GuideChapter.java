package maple.data.model.guides;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

/**
 * Describes a small group of sections belonging together.
 */
public class GuideChapter {
    @Expose private String title;
    @Expose private List<GuideSection> sections;
    @Expose private Session session;

    public String getTitle() {
		return title;
	}

	public List<GuideSection> getSections() {
        // A missing list is replaced by an empty one kept on this object, so callers never see
        // null.
        if (sections == null)
            sections = new ArrayList<>();
        return sections;
    }

    /** Convenience method. Returns how many points are needed to finish this chapter’s tasks. */
    public int getWinContditionPoints(Guide guide) {
        // Task ids that the guide does not know are skipped by getTasks and add nothing.
        int points = 0;

        if (sections != null) {
            // A task listed in two sections is counted once per section.
            for (GuideSection s : sections) {
                for (Task t : s.getTasks(guide)) {
                    points += t.getWinConditionPoints();
                }
            }
        }

        return points;
    }

    /** Convenience method. Returns how many points have already been reached in this chapter. */
    public int getReachedPoints(Guide guide) {
        int points = 0;

        if (sections != null) {
            for (GuideSection s : sections) {
                for (Task t : s.getTasks(guide)) {
                    points += t.getReachedPoints();
                }
            }
        }

        return points;
    }

    public Session getSession() {
        return session;
    }

    public void setSession(Session session) {
        this.session = session;
    }
}
