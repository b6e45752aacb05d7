/*
 * Event carrying the Task whose status has just changed.
 */
package maple.event;

import maple.data.model.guides.Task;

public class TaskStatusChangedEvent {

    public Task task;

    public TaskStatusChangedEvent(Task task) {
        this.task = task;
    }
}
