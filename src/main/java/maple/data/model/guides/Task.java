/*
 * Gson model of a guide task with its win condition and the user's progress. The progress is kept
 * in a UserTaskStatus that getStatus creates lazily, so the progress accessors never see a null
 * status. setReachedAmount updates the count and the derived points, and saveStatus then
 * broadcasts the change and sends it to the backend.
 */
package maple.data.model.guides;

import com.google.gson.annotations.Expose;

import de.greenrobot.event.EventBus;

import maple.data.Backend;
import maple.data.model.user.UserTaskStatus;
import maple.event.TaskStatusChangedEvent;

/**
 * Used to load and represent the JSON specifying the tasks.
 * How far the user got with the task is kept in its UserTaskStatus.
 */
public class Task {
    @Expose private int id;
    @Expose private String title;
    @Expose private String description;
    @Expose private String category;
    @Expose private String winConditionType;
    @Expose private int winConditionAmount;
    @Expose private int winConditionPoints;
    @Expose private String[] logCardLabel;
    @Expose private String logTitle;
    @Expose private String logButtonLabel;
    @Expose private String hint;
    @Expose private UserTaskStatus status;

    /** Unique identifier code */
    public int getId() {
        return id;
    }

    public String getCategory() {
        return category;
    }

    public String getWinConditionType() {
        return winConditionType;
    }

    public boolean isDone() {
        // The task counts as done once the reached amount meets or exceeds winConditionAmount.
        return getStatus().getReachedAmount() >= winConditionAmount;
    }

    public int getReachedPoints() {
        return getStatus().getReachedPoints();
    }

	public String getTitle() {
		return title;
	}

	public String getDescription() {
		return description;
	}

	public String getHint() {
		return hint;
	}

	public int getReachedAmount() {
		return getStatus().getReachedAmount();
	}

	public int getWinConditionAmount() {
		return winConditionAmount;
	}

	public int getWinConditionPoints() {
		return winConditionPoints;
	}

	public void setReachedAmount(int reachedCount) {
		// Points grow in proportion to the amount and never decrease. For example, 100 points,
		// amount 3 and reached 2 gives the int value of 66.67, which is 66. With
		// winConditionAmount 0, the float division gives infinity or NaN, which the cast turns
		// into Integer.MAX_VALUE or 0.
		getStatus().setReachedAmount(reachedCount);
        // adjust points to reflect new achieved amount
        getStatus().setReachedPoints(Math.max((int) (winConditionPoints * ((float) status.getReachedAmount() / winConditionAmount)), getStatus().getReachedPoints()));
	}

    public UserTaskStatus getStatus() {
        // The status is created on first access when the JSON had none.
        if (status == null)
            status = new UserTaskStatus();
        return status;
    }

    public void setStatus(UserTaskStatus status) {
        this.status = status;
    }

    public void saveStatus(Backend backend) {
        // Listeners are notified before the backend call is made.
        EventBus.getDefault().post(new TaskStatusChangedEvent(this));
        backend.postTaskStatus(this);
    }
}
