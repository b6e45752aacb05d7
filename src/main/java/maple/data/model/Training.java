/*
 * Gson-filled training that groups tutorials, adds up the points earned across them, and passes
 * their tasks to a TaskDao through each tutorial's update.
 */
package maple.data.model;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;

import maple.data.TaskDao;

public class Training {
    @Expose String id;
    @Expose String title;
    @Expose ArrayList<Tutorial> tutorials;
    /**
     * UI expansion flag; it is not exposed, so Gson neither reads nor writes it.
     */
    public boolean expanded = false;

    public String getTitle() {
        return title;
    }

    public ArrayList<Tutorial> getTutorials() {
        // A missing list yields a new empty list, so loops never see null; anything added to that
        // list is lost.
        return tutorials != null ? tutorials : new ArrayList<>();
    }

    public int getMyPoints() {
        int result = 0;
        for (Tutorial tutorial : getTutorials()) {
            result += tutorial.getMyPoints();
        }
        return result;
    }

    /**
     * Calls each tutorial's update, which hands each of its LegacyTasks to taskDao.load.
     */
    public void update(TaskDao taskDao) {
        for (Tutorial tutorial : getTutorials()) {
            tutorial.update(taskDao);
        }
    }
}
