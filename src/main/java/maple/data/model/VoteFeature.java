/*
 * Feature up for vote, built from a Parse object and sortable either by an explicit order or by
 * vote count.
 */
package maple.data.model;

import com.google.gson.annotations.Expose;
import com.parse.ParseObject;

public class VoteFeature implements Comparable {
    @Expose private String uid;
    @Expose private String title;
    @Expose private String text;
    @Expose private String status;
    private int votes;
    /**
     * -1 means the Parse object had no order value.
     */
    private int order = -1;

    public VoteFeature(ParseObject po) {
        uid = po.getString("uid");
        title = po.getString("title");
        text = po.getString("text");
        votes = po.getInt("votes");
        // status stays null and order stays -1 when the Parse object lacks those keys.
        if (po.has("status")) status = po.getString("status");
        if (po.has("order")) order = po.getInt("order");
    }

    public String getUid() {
        return uid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String description) {
        this.text = description;
    }

    public int getVotes() {
        return votes;
    }

    /**
     * Changes only the local count; nothing is written back to Parse.
     */
    public void incrementVotes() {
        votes++;
    }

    public String getStatus() {
        return status;
    }

    public int getOrder() {
        return order;
    }

    @Override
    public int compareTo(Object another) {
        // The cast is unchecked, so comparing with anything other than a VoteFeature throws
        // ClassCastException.
        final VoteFeature other = (VoteFeature) another;
        // without an explicit order on either, compare by votes; else by order, where -1 sorts
        // below every explicit order
        if (order == -1 && other.getOrder() == -1) {
            // Fewer votes sort first: 3 votes against 5 gives -1, so an ascending sort puts the
            // least-voted feature first.
            if (other.getVotes() == getVotes()) return 0;
            return other.getVotes() > getVotes() ? -1 : 1;
        } else {
            // Equal orders give 0 even when the vote counts differ.
            if (other.getOrder() == getOrder()) return 0;
            return other.getOrder() > getOrder() ? -1 : 1;
        }
    }
}
