/*
 * Background job that sends one task's status to SkillsApi through the job queue, marked to need
 * network and to persist. The constructor captures the task id and turns the status into a JSON
 * string with the Gson it is given. onRun later rebuilds the status with the injected Gson and
 * makes the call, retrying on any failure.
 */
package maple.data.api.jobs;

import com.google.gson.Gson;
import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;

import javax.inject.Inject;

import maple.data.api.SkillsApi;
import maple.data.model.guides.Task;
import maple.data.model.user.UserTaskStatus;

public class SaveTaskStatusJob extends Job {
    public static final int PRIORITY = 3;
    /**
     * Transient so the persisted job skips it; it must be injected before onRun runs, or the call
     * fails on null.
     */
    @Inject transient SkillsApi skillsApi;
    @Inject transient Gson gson;
    int taskId;
    String status;

    public SaveTaskStatusJob(Task task, Gson gson) {
        // Grouping by task id makes jobs for the same task run one at a time, so status updates
        // for a task keep their order.
        super(new Params(PRIORITY).setGroupId("taskStatus:" + task.getId()).requireNetwork().persist());
        taskId = task.getId();
        // stored as JSON so the job can be persisted
        status = gson.toJson(task.getStatus());
    }

    @Override
    public void onAdded() {

    }

    @Override
    public void onRun() throws Throwable {
        UserTaskStatus result = skillsApi.setTaskStatus(taskId, gson.fromJson(status, UserTaskStatus.class));
        // A null reply is turned into an exception so the queue treats the run as failed and,
        // through shouldReRunOnThrowable, tries again.
        if (result == null) {
            throw new NullPointerException();
        }
    }

    @Override
    protected void onCancel() {
    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        // Every throwable leads to a retry, including the null-result case in onRun.
        return true;
    }
}
