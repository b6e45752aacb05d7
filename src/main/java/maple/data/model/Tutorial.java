/*
 * Gson-filled tutorial with video and image links and a list of legacy tasks, plus a back
 * reference to its training. Its point totals add up the tasks' earned and maximum points. The
 * TaskDao variants pass each task to load first.
 */
package maple.data.model;

import android.net.Uri;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;

import maple.data.TaskDao;

public class Tutorial {
    @Expose String id;
    @Expose String title;
    @Expose String description;
    @Expose String videoUrl;
    @Expose String imageUrl;
    @Expose String videoAttributions;
    @Expose ArrayList<LegacyTask> tasks;
    /**
     * Not exposed, so Gson leaves it null until setParent is called.
     */
    Training parent = null;

    public Training getParent() {
        return parent;
    }

    public void setParent(Training parent) {
        this.parent = parent;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getVideoId() {
        // Reads the v query parameter of the video URL; it is null when the URL has no v
        // parameter.
        return Uri.parse(videoUrl).getQueryParameter("v");
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getVideoAttributions() {
        return videoAttributions;
    }

    /**
     * Does the same loading as update but also returns the list; with no tasks it returns a new
     * empty list.
     */
    public ArrayList<LegacyTask> getTasks(TaskDao taskDao) {
        for (LegacyTask task : getTasks()) {
            taskDao.load(task);
        }
        return tasks != null ? tasks : new ArrayList<>();
    }

    public ArrayList<LegacyTask> getTasks() {
        return tasks != null ? tasks : new ArrayList<>();
    }

    /**
     * Adds up each task's earned points; tasks earning 75 and 20 give 95.
     */
    public int getMyPoints() {
        int result = 0;
        for (LegacyTask task : getTasks()) {
            result += task.getMyPoints();
        }
        return result;
    }

    /**
     * Adds up the maximum points of all tasks, whatever their progress.
     */
    public int getTotalPoints() {
        int result = 0;
        for (LegacyTask task : getTasks()) {
            result += task.getTotalPoints();
        }
        return result;
    }

    public void update(TaskDao taskDao) {
        for (LegacyTask task : getTasks()) {
            taskDao.load(task);
        }
    }
}
