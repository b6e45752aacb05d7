/*
 * Shows one count-based training task, lets the user tick it off one step per tap, and records
 * rewards and time spent. The Task arrives as Gson JSON in the launching intent on a first start,
 * or in the saved state bundle after recreation, and onSaveInstanceState writes it back so
 * progress survives. Each click handler changes mTask's reached amount and then calls
 * setStatusDependantViews to redraw the counter, points, progress bar and button visibility.
 * onPause saves the task's status through Backend and reports whole minutes since the latest
 * onResume.
 */
package maple.ui.training.task;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.danh32.fontify.TextView;
import com.google.gson.Gson;
import com.mapleapps.android.R;

import javax.inject.Inject;

import maple.Analytics;
import maple.data.Backend;
import maple.data.model.guides.Task;
import maple.ui.BaseActivity;
import maple.ui.bullets.RewardTask;
import maple.ui.share.ShareDialogFragment;

public class CheckTaskDetailActivity extends BaseActivity {

    /**
     * Key for the Task's JSON, used both as the intent extra and as the saved-state bundle key.
     */
    public static final String EXTRA_TASK_JSON = "EXTRA_TASK_JSON";
    /**
     * Section name that onCheckClicked compares with "weapon" and "practice" to pick which quest
     * reward to mark.
     */
    public static final String EXTRA_SECTION = "EXTRA_SECTION";

    Task mTask;

    @BindView(R.id.title) TextView title;
    @BindView(R.id.description) TextView description;
    @BindView(R.id.hint) TextView hint;
    @BindView(R.id.hint_header) View hintHeader;
    @BindView(R.id.timer) TextView timer;
    @BindView(R.id.progress) ProgressBar progress;
    @BindView(R.id.points) TextView points;
    @BindView(R.id.button_main_action) View playPauseButton;
    @BindView(R.id.button_reset) View resetButton;
    @BindView(R.id.button_share) View shareButton;

    @Inject Backend mBackend;

    @Inject Gson mGson;

    /**
     * Whether the task was already done when loaded or has since reached done; once true, later
     * clicks record no rewards.
     */
    boolean taskDone = false;
    /**
     * Set once in onCreate and used for the 40-second minimum, while onResumeStartTime is reset on
     * every resume so onPause reports only the latest visible stretch.
     */
    long activityStartTime = 0;
    long onResumeStartTime = 0;

    @Override public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getSupportActionBar().hide();

        setContentView(R.layout.training_task_dialog);
        ButterKnife.bind(this);

        // A null bundle means a fresh launch, so the task comes from the intent; otherwise the
        // copy saved in onSaveInstanceState is used, keeping earlier taps.
        if (savedInstanceState == null) {
            Intent intent = getIntent();
            mTask = mGson.fromJson(intent.getStringExtra(EXTRA_TASK_JSON), Task.class);
        } else {
            mTask = mGson.fromJson(savedInstanceState.getString(EXTRA_TASK_JSON), Task.class);
        }
        // Taken before any click, so a task that loads already done never earns the completion
        // rewards.
        taskDone = mTask.isDone();
        activityStartTime = System.currentTimeMillis();
        initUI();
    }

    @Override
    protected void onResume() {
        super.onResume();
        onResumeStartTime = System.currentTimeMillis();
    }

    private void initUI() {
        title.setText(mTask.getTitle());
        description.setText(mTask.getDescription());
        // Hint text and its header are hidden together when the hint is null or empty.
        if (TextUtils.isEmpty(mTask.getHint())) {
            hint.setVisibility(View.GONE);
            hintHeader.setVisibility(View.GONE);
        } else {
            hint.setText(mTask.getHint());
        }

        playPauseButton.setBackgroundResource(R.drawable.fab_check_dark);
        setStatusDependantViews();
    }

    /**
     * The count only grows while the task is not done, so taps after completion leave it
     * unchanged.
     */
    @OnClick(R.id.button_main_action) void onCheckClicked() {
        if (!mTask.isDone()) {
            mTask.setReachedAmount(mTask.getReachedAmount() + 1);
        }

        // A reached amount of exactly 1 marks the first tap from zero, including the first tap
        // after a reset.
        if (mTask.getReachedAmount() == 1) {
            Analytics.logTrainingStarted(this, mTask.getId() + " : " + mTask.getTitle());
        }

        if (mTask.isDone()) {
            if (!taskDone) {
                if ((activityStartTime + 1000 * 40) <= System.currentTimeMillis()) {
                    // only count a completed task once the activity has been open for at least 40 seconds
                    Analytics.logTrainingCompleted(this, mTask.getId() + " : " + mTask.getTitle());

                    if (getIntent().getStringExtra(EXTRA_SECTION).equals("weapon")) {
                        mBackend.setRewardDone(RewardTask.QUEST_COMPLETE_WEAPON_GUIDE_TASK.toString());
                    } else if (getIntent().getStringExtra(EXTRA_SECTION).equals("practice")) {
                        mBackend.setRewardDone(RewardTask.QUEST_COMPLETE_FREE_TASK.toString());
                    }
                    // Daily and total completion rewards are marked whatever the section is.
                    mBackend.setRewardDone(RewardTask.COMPLETE_TASK_DAILY.toString());
                    mBackend.setRewardDone(RewardTask.COMPLETE_TASK_TOTAL.toString());
                    mBackend.trackTrainingTaskCompletion();
                }
            }
            taskDone = true;
        }

        setStatusDependantViews();
    }

    @OnClick(R.id.toolbar_close_button) void onCloseClicked() {
        finish();
    }

    @OnClick(R.id.button_share) void onShareClicked() {
        ShareDialogFragment.newInstance(mTask, this).show(getFragmentManager(), "Task completed");
    }

    @OnClick(R.id.button_reset) void onResetClicked() {
        mTask.setReachedAmount(0);
        setStatusDependantViews();
    }

    /**
     * Skipped while the activity is finishing.
     */
    private void setStatusDependantViews() {
        if (isFinishing()) return;

        if (!mTask.isDone()) {
            // Shows reached over target, such as "2/5", until the task reports done.
            timer.setText(mTask.getReachedAmount() + "/" + mTask.getWinConditionAmount());
        } else {
            timer.setText(R.string.timer_completed);
        }
        points.setText(getString(R.string.points_reached, mTask.getReachedPoints(), mTask.getWinConditionPoints()));

        // Max is set before progress because ProgressBar clamps progress to the current max.
        progress.setMax(mTask.getWinConditionPoints());
        progress.setProgress(mTask.getReachedPoints());

        // Reset only appears once at least one step is counted; share only once the task is done.
        resetButton.setVisibility(mTask.getReachedAmount() > 0 ? View.VISIBLE:View.GONE);
        shareButton.setVisibility(mTask.isDone() ? View.VISIBLE:View.GONE);
    }

    @Override protected void onDestroy() {
        super.onDestroy();
    }

    @Override protected void onPause() {
        super.onPause();
        mTask.saveStatus(mBackend);


        long timeSinceOnResume = System.currentTimeMillis() - onResumeStartTime;
        // Integer division truncates: 119,999 ms gives 1 minute, and under 60 seconds gives 0.
        mBackend.trackTrainingTime((int) (timeSinceOnResume / 1000 / 60));
    }

    @Override protected void onSaveInstanceState(final Bundle outState) {
        // The task is stored as JSON so onCreate can rebuild it with its current reached amount.
        outState.putString(EXTRA_TASK_JSON, mGson.toJson(mTask));
        super.onSaveInstanceState(outState);
    }

}
