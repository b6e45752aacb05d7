/*
 * Parse-backed progress record of one user on one PlanTask: a log counter, a timer progress
 * counter, a vote, and skipped and archived flags. Setters and increments change only the local
 * object; skip is the only method that also saves. The formatted log methods pick label index 0
 * from the task's logCardLabel array when the count is 1, and index 1 otherwise. Completion
 * compares timer progress with the task's timer duration.
 */
package maple.data.model;

import com.parse.GetCallback;
import com.parse.ParseClassName;
import com.parse.ParseObject;
import com.parse.ParseUser;

import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;

@ParseClassName("PlanTaskUserStatus")
public class PlanTaskUserStatus extends ParseObject {

    public PlanTaskUserStatus() {
        super("PlanTaskUserStatus");
    }

    public void setUser(ParseUser user) {
        put("user", user);
    }

    public void setPlanTask(PlanTask planTask) {
        put("planTask", planTask);
    }

    public PlanTask getPlanTask() {
        return (PlanTask) getParseObject("planTask");
    }

    /**
     * Fetches the task in the background only if its data is not loaded yet, then passes it to the
     * callback.
     */
    public void getPlanTaskAsync(GetCallback callback) {
        getParseObject("planTask").fetchIfNeededInBackground(callback);
    }

    /**
     * Only changes the local value; nothing is saved here.
     */
    public void incrementLog() {
        increment("logCount");
    }

    public void resetLog() {
        put("logCount", 0);
    }

    public void incrementTimer() {
        increment("timerProgress");
    }

    public void resetTimer() {
        put("timerProgress", 0);
    }

    public int getLog() {
        return getInt("logCount");
    }

    public int getTimerProgress() {
        return getInt("timerProgress");
    }

    public void vote(int vote) {
        put("vote",vote);
    }

    public int getVote() {
        return getInt("vote");
    }

    public void setTimerProgress(int progress) {
        put("timerProgress", progress);
    }

    /**
     * Log 1 gives "1 " plus label 0, and log 3 gives "3 " plus label 1. If reading the label
     * throws JSONException, only the number is returned.
     */
    public String getFormattedLog() {
        int log = getLog();
        try {
            String logType;
            if (log == 1)
                logType = getPlanTask().getJSONArray("logCardLabel").getString(0);
            else
                logType = getPlanTask().getJSONArray("logCardLabel").getString(1);
            return log + " " + logType;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "" + log;
    }

    /**
     * Uses the same label choice as getFormattedLog, but returns an empty string on JSONException.
     */
    public String getFormattedLogType() {
        int log = getLog();
        try {
            if (log == 1)
                return getPlanTask().getJSONArray("logCardLabel").getString(0);
            else
                return getPlanTask().getJSONArray("logCardLabel").getString(1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }
    public boolean isCompleted() {
        // The planTask must be loaded. A timer duration of 0 makes any progress, including 0,
        // count as complete.
        return getTimerProgress() >= getPlanTask().getTimerDuration();
    }

    public void skip() {
        put("skipped", true);
        // Unlike the other mutators, this queues a save that Parse sends once it can reach the
        // server.
        saveEventually();
    }

    public boolean isSkipped() {
        return getBoolean("skipped");
    }

    public void archive() {
        // Sets the flag locally only, without saving.
        put("archived", true);
    }

    public @Override Date getUpdatedAt() {
        // An object not yet saved has no update time, so the current time is returned and callers
        // never get null.
        Date result = super.getUpdatedAt();
        if (result == null) result = Calendar.getInstance().getTime();
        return result;
    }
}
