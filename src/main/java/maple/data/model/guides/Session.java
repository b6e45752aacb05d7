/*
 * Gson model of a live session with its presenter, link and weekly times. It also carries a live
 * flag that may be unknown, and a reminder setting taking one of the REMINDER_TYPE constants.
 * Equality and hashing use only the id.
 */
package maple.data.model.guides;

import com.google.gson.annotations.Expose;

import java.util.Collections;
import java.util.List;

public class Session {
	
	public static final int REMINDER_TYPE_DEACTIVATED = 0;
	public static final int REMINDER_TYPE_ONETIME = 1;
	public static final int REMINDER_TYPE_RECURRING = 2;

	@Expose int id;
	@Expose String casterId;
	@Expose String link;
	@Expose String description;
	@Expose String presenter;
	@Expose String type;
	@Expose List<SessionTime> times;
	/**
	 * Tri-state flag: null means not yet known, which isLiveSet reports separately from isLive.
	 */
	@Expose Boolean live = null;
	@Expose int reminderStatus = REMINDER_TYPE_DEACTIVATED;
	
	public int getId() {
		return id;
	}

	public String getCasterId() {
		return casterId;
	}

	public String getLink() {
		return link;
	}

	public String getDescription() {
		return description;
	}

	public String getPresenter() {
		return presenter;
	}

	public List<SessionTime> getTimes() {
		return times;
	}
	
	public SessionTime getNextTime() {
		// Sorts the shared times list in place by each slot's next occurrence. An empty list makes
		// get(0) throw.
		Collections.sort(times);
		return times.get(0);
	}
	
	public boolean isLive() {
		return live != null && live;
	}
	
	public boolean isLiveSet() {
		return live != null;
	}
	
	public void setLive(boolean live) {
		this.live = live;
	}
	
	public int getReminderStatus() {
		return reminderStatus;
	}
	
	public void setReminderStatus(int status) {
		reminderStatus = status;
	}
	
	@Override
	public boolean equals(Object other) {
		// Sessions with the same id are equal, regardless of the other fields, which keeps this
		// consistent with hashCode.
		return other instanceof Session && ((Session) other).getId() == getId();
	}

	@Override
	public int hashCode() {
		return getId();
	}
}
