/*
 * Parses a tutorial from its JSON argument, loads its tasks through the TaskDao and builds one row
 * per task below the image and description. Each row's button goes to onAdvanceClicked. Counted
 * tasks advance at once, while timed tasks start or pause one shared timer whose one-second tick,
 * posted on mHandler, calls advance. advance bumps and saves the count, logs to Analytics and
 * calls bindTask, which redraws the row found at the task's index in mTasks. onPause stops the
 * timer, and the share menu item opens a share dialog.
 */
package maple.ui.training.tutorialdetail;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.danh32.fontify.TextView;
import com.google.android.youtube.player.YouTubeStandalonePlayer;
import com.google.gson.Gson;
import com.mapleapps.android.R;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import maple.Analytics;
import maple.MapleApplication;
import maple.data.TaskDao;
import maple.data.model.LegacyTask;
import maple.data.model.Tutorial;
import maple.ui.share.ShareDialogFragment;
import maple.util.ImageLoader;

/**
 * One tutorial: its image (a tap plays the video), the video's attributions, the description and
 * its tasks. A counted task advances by one per tap; a timed task counts seconds while its timer
 * runs. Every step is kept on the device through the TaskDao.
 */
public class TutorialDetailFragment extends Fragment {

    /**
     * Reuses the activity's extra key, so the argument and the intent extra carry the same
     * tutorial JSON.
     */
    private static final String ARG_TUTORIAL_JSON = TutorialDetailActivity.EXTRA_TUTORIAL_JSON;
    /**
     * A timed task gains one reached count per tick, and each count is shown as one second.
     */
    private static final long TICK_MILLIS = 1000;

    @Inject Gson mGson;
    @Inject TaskDao mTaskDao;
    @Inject ImageLoader mImageLoader;

    /**
     * Both fields are set once in onCreate and reused by every view built later, so counts held in
     * these objects outlive view recreation.
     */
    Tutorial mTutorial;
    List<LegacyTask> mTasks;
    /** One row per task, in the order of mTasks. */
    final List<View> mTaskRows = new ArrayList<View>();

    /** The timed task whose timer runs, or null. */
    LegacyTask mRunningTask;
    /**
     * The Handler is created with the fragment on the main thread, so ticks run there and can
     * touch views and fields without locking.
     */
    final Handler mHandler = new Handler();
    final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            // A tick that fires after the timer stopped finds null and does nothing.
            if (mRunningTask != null) {
                advance(mRunningTask);
                // advance stops the timer when the task becomes done, which sets mRunningTask to
                // null, so the field is checked again before the next tick is posted.
                if (mRunningTask != null) {
                    mHandler.postDelayed(this, TICK_MILLIS);
                }
            }
        }
    };

    public static TutorialDetailFragment newInstance(String tutorialJson) {
        TutorialDetailFragment f = new TutorialDetailFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TUTORIAL_JSON, tutorialJson);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection has to come first, because mGson and mTaskDao are used just below.
        MapleApplication.get(getActivity()).inject(this);
        setHasOptionsMenu(true);

        mTutorial = mGson.fromJson(getArguments().getString(ARG_TUTORIAL_JSON), Tutorial.class);
        mTasks = mTutorial.getTasks(mTaskDao);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tutorial_detail, container, false);

        ImageView image = (ImageView) view.findViewById(R.id.tutorial_image);
        mImageLoader.loadScreenSizedImage(image, mTutorial.getImageUrl());
        // Without a video URL the image gets no listener, so taps on it do nothing.
        if (!TextUtils.isEmpty(mTutorial.getVideoUrl())) {
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onVideoClicked();
                }
            });
        }

        TextView attributions = (TextView) view.findViewById(R.id.tutorial_attributions);
        if (TextUtils.isEmpty(mTutorial.getVideoAttributions())) {
            attributions.setVisibility(View.GONE);
        } else {
            attributions.setText(mTutorial.getVideoAttributions());
        }
        ((TextView) view.findViewById(R.id.description)).setText(mTutorial.getDescription());

        LinearLayout tasks = (LinearLayout) view.findViewById(R.id.tutorial_tasks);
        // Each new view rebuilds all rows; clearing keeps mTaskRows index-aligned with mTasks, as
        // bindTask relies on.
        mTaskRows.clear();
        for (final LegacyTask task : mTasks) {
            View row = inflater.inflate(R.layout.tutorial_task, tasks, false);
            ((TextView) row.findViewById(R.id.title)).setText(task.getTitle());
            ((TextView) row.findViewById(R.id.description)).setText(task.getDescription());
            TextView hint = (TextView) row.findViewById(R.id.hint);
            if (TextUtils.isEmpty(task.getHint())) {
                hint.setVisibility(View.GONE);
            } else {
                hint.setText(task.getHint());
            }
            row.findViewById(R.id.button_advance).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onAdvanceClicked(task);
                }
            });
            tasks.addView(row);
            // The row has to be in mTaskRows before bindTask runs, since bindTask finds it by the
            // task's index.
            mTaskRows.add(row);
            bindTask(task);
        }
        return view;
    }

    void onVideoClicked() {
        try {
            // Tries the standalone YouTube player first, starting at 0 ms with autoplay on and
            // lightbox mode off.
            startActivity(YouTubeStandalonePlayer.createVideoIntent(getActivity(),
                    "YOUR_YOUTUBE_API_KEY", mTutorial.getVideoId(), 0, true, false));
        } catch (Exception e) {
            // Any exception from building or starting the player intent falls back to opening the
            // video URL with ACTION_VIEW.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(mTutorial.getVideoUrl())));
        }
    }

    void onAdvanceClicked(LegacyTask task) {
        // A done task is ignored here, and bindTask also disables its button.
        if (task.isDone()) return;

        // A positive complete count marks a counted task; otherwise the task is timed and its
        // progress is seconds measured against getTimerDuration.
        if (task.getCompleteCount() > 0) {
            advance(task);
        } else if (mRunningTask == task) {
            // Tapping the running task pauses it; the seconds already reached stay stored.
            stopTimer();
        } else {
            // One timer at a time: starting a task pauses the one that ran.
            stopTimer();
            mRunningTask = task;
            // The first second is counted one tick after the tap, not at the tap.
            mHandler.postDelayed(mTick, TICK_MILLIS);
            // Redrawing switches this row's button to the pause label.
            bindTask(task);
        }
    }

    /** One step more (a repetition or a second), stored at once. */
    void advance(LegacyTask task) {
        // The new count is saved on every step, so pausing or leaving the screen loses no step
        // already counted.
        task.setReachedCount(task.getReachedCount() + 1);
        mTaskDao.save(task);

        Context context = getActivity();
        String label = task.getId() + " : " + task.getTitle();
        // The count reaches exactly 1 only on the step from 0 to 1, so this logs the start once
        // per task.
        if (task.getReachedCount() == 1) {
            Analytics.logTrainingStarted(context, label);
        }
        if (task.isDone()) {
            Analytics.logTrainingCompleted(context, label);
            // Only this task's timer stops; a counted task is never mRunningTask.
            if (mRunningTask == task) {
                stopTimer();
            }
        }
        bindTask(task);
    }

    void stopTimer() {
        // Removing the queued tick ends the loop; when no task is running this does nothing else.
        mHandler.removeCallbacks(mTick);
        LegacyTask stopped = mRunningTask;
        mRunningTask = null;
        if (stopped != null) {
            // The stopped task's row is redrawn so that its button reads start again.
            bindTask(stopped);
        }
    }

    /** Shows the task's progress, points and the action its button offers now. */
    void bindTask(LegacyTask task) {
        // The task must be an element of mTasks, matched by indexOf; mTaskRows holds the row at
        // the same index.
        View row = mTaskRows.get(mTasks.indexOf(task));
        TextView status = (TextView) row.findViewById(R.id.task_status);
        Button button = (Button) row.findViewById(R.id.button_advance);
        ProgressBar progress = (ProgressBar) row.findViewById(R.id.progress);

        ((TextView) row.findViewById(R.id.points)).setText(
                getString(R.string.points, task.getMyPoints()));
        // The bar spans the task's total points and fills with the points earned so far.
        progress.setMax(task.getTotalPoints());
        progress.setProgress(task.getMyPoints());

        if (task.getCompleteCount() > 0) {
            // A counted task shows reached over required, for example 2/5.
            status.setText(task.getReachedCount() + "/" + task.getCompleteCount());
            button.setText(R.string.tutorial_task_count);
        } else {
            // A timed task shows elapsed time over duration, for example 75 and 120 give 1:15 /
            // 2:00.
            status.setText(formatSeconds(task.getReachedCount()) + " / "
                    + formatSeconds(task.getTimerDuration()));
            button.setText(mRunningTask == task
                    ? R.string.tutorial_task_timer_pause : R.string.tutorial_task_timer_start);
        }
        if (task.isDone()) {
            // Done overrides the count or timer label set above, and the next line disables the
            // button.
            button.setText(R.string.tutorial_task_done);
        }
        button.setEnabled(!task.isDone());
    }

    private static String formatSeconds(int seconds) {
        // Whole minutes, then seconds padded to two digits: 75 gives 1:15 and 5 gives 0:05.
        return String.format("%d:%02d", seconds / 60, seconds % 60);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The timer counts only while the screen is seen; every second is stored already.
        stopTimer();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_tutorial_detail, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_share) {
            // The dialog is given this fragment along with the tutorial.
            ShareDialogFragment.newInstance(mTutorial, this).show(getFragmentManager(), "Tutorial");
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
