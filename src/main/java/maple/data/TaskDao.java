package maple.data;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import javax.inject.Inject;
import javax.inject.Singleton;

import maple.data.model.LegacyTask;

/**
 * Keeps the progress of the trainings' tasks on the device, keyed by the task's uid.
 */
@Singleton
public class TaskDao {

    private final SharedPreferences store;

    @Inject
    public TaskDao(Application app) {
        store = app.getSharedPreferences("tasks", Context.MODE_PRIVATE);
    }

    /** Puts the stored reached count into the task; a task never saved keeps its own. */
    public void load(LegacyTask task) {
        if (store.contains(task.getId())) {
            task.setReachedCount(store.getInt(task.getId(), 0));
        }
    }

    public void save(LegacyTask task) {
        store.edit().putInt(task.getId(), task.getReachedCount()).apply();
    }
}
