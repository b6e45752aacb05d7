/*
 * Shows one timed training task, binds to TimerService, which runs the countdown, and mirrors its
 * progress on screen. The task arrives as Gson JSON in the launching Intent or in saved state,
 * along with a section name and a requested play status. Once the service connects, the activity
 * registers itself as the listener and starts playing if that status asked for it. Each
 * onTimerTick stores the service's Task and posts to a main-thread Handler. The Handler redraws
 * the timer, points, progress and buttons, and the first time the task turns done it records
 * rewards and completion through Backend.
 */
package maple.ui.training.task;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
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

public class TimerTaskDetailActivity extends BaseActivity implements TimerService.TimerServiceListener {

	@Inject
	Backend mBackend;
	@Inject
	Gson mGson;

	@BindView(R.id.title)
	TextView title;
	@BindView(R.id.description)
	TextView description;
	@BindView(R.id.hint_header)
	View hintHeader;
	@BindView(R.id.hint)
	TextView hint;
	@BindView(R.id.progress)
	ProgressBar progress;
	@BindView(R.id.timer)
	TextView timer;
	@BindView(R.id.points)
	TextView points;
	@BindView(R.id.button_main_action)
	View playPauseButton;
	@BindView(R.id.button_reset)
	View resetButton;
	@BindView(R.id.button_share)
	View shareButton;

	// Activity Intent Parameters
	public static final String EXTRA_TASK_JSON = "EXTRA_TASK_JSON";
	public static final String EXTRA_SECTION = "EXTRA_SECTION";
	public static final String EXTRA_PLAYSTATUS = "EXTRA_PLAYSTATUS";

    // Parameters from Intent
	Task mTask;

	/**
	 * Done state when the screen opened, later set true by the handler; it stops completion
	 * rewards from being recorded for a task that was already done, or on every tick after
	 * completion.
	 */
	boolean taskDone = false;
	String mSection = "";
	/**
	 * Requested play status, -1 when the Intent carries none; onServiceConnected starts the timer
	 * only when it equals STATUS_PLAYING.
	 */
	int mPlayStatus = -1;

	// TimerService
	private TimerService mBoundService;
	/**
	 * Guards bindService and unbindService so each runs once per pair: doBindService sets it and
	 * doUnbindService clears it.
	 */
	private boolean mIsBound = false;
	private ServiceConnection mConnection = new ServiceConnection() {
		public void onServiceConnected(ComponentName className, IBinder service) {
			// This is called when the connection with the service has been
			// established, giving us the service object we can use to
			// interact with the service.  Because we have bound to a explicit
			// service that we know is running in our own process, we can
			// cast its IBinder to a concrete class and directly access it.
			mBoundService = ((TimerService.LocalBinder)service).getService();
			// Registering the listener is what routes the service's ticks into onTimerTick.
			mBoundService.setListener(TimerTaskDetailActivity.this);
			// play() needs mBoundService, so a playing request read in onCreate can only be acted
			// on here, after the connection arrives.
			if (mPlayStatus == TimerService.STATUS_PLAYING) {
				play();
			}
		}

		// With mBoundService null, the click handlers and play/pause return or skip until the
		// service connects again.
		public void onServiceDisconnected(ComponentName className) {
			// This is called when the connection with the service has been
			// unexpectedly disconnected.
			mBoundService = null;
		}
	};
	@Override public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
		setContentView(R.layout.training_task_dialog);
        ButterKnife.bind(this);

        // A first launch reads the Intent; a recreation reads the bundle from onSaveInstanceState,
        // where only a "playing" flag survives, so any other status comes back as -1.
        if (savedInstanceState == null) {
            Intent intent = getIntent();
            mSection = intent.getStringExtra(EXTRA_SECTION);
            mTask = mGson.fromJson(intent.getStringExtra(EXTRA_TASK_JSON), Task.class);
			mPlayStatus = intent.getIntExtra(EXTRA_PLAYSTATUS, -1);
        } else {
            mSection = savedInstanceState.getString(EXTRA_SECTION);
            mTask = mGson.fromJson(savedInstanceState.getString(EXTRA_TASK_JSON), Task.class);
			if (savedInstanceState.getBoolean("playing", false)) {
				mPlayStatus = TimerService.STATUS_PLAYING;
			}
		}
        // The task JSON is required here, since mTask is dereferenced immediately.
        taskDone = mTask.isDone();

		// Binding is asynchronous, so initUI below runs with mBoundService still null and
		// setPlayPauseButton leaves the button as laid out.
		doBindService();

		initUI();
    }
	@Override 
	protected void onNewIntent (Intent intent) {
		super.onNewIntent(intent);
		// Only the play status is reread from a new Intent: paused pauses, playing plays, stopped
		// closes the screen, and any other value just redraws the current mTask.
		mPlayStatus = intent.getIntExtra(EXTRA_PLAYSTATUS, -1);

		if (mPlayStatus == TimerService.STATUS_PAUSED) {
			pause();
		} else if (mPlayStatus == TimerService.STATUS_PLAYING) {
			play();
		} else if (mPlayStatus == TimerService.STATUS_STOPPED) {
			finish();
		}
		initUI();
	}
    private void initUI() {
        title.setText(mTask.getTitle());
        description.setText(mTask.getDescription());
        // TextUtils.isEmpty also treats null as empty; in that case both the hint and its header
        // are hidden.
        if (TextUtils.isEmpty(mTask.getHint())) {
            hint.setVisibility(View.GONE);
            hintHeader.setVisibility(View.GONE);
        } else {
            hint.setText(mTask.getHint());
        }
        setStatusDependantViews();
    }

	private void setPlayPauseButton() {
		// Without a bound service the button keeps its current background.
		if (mBoundService != null)
			playPauseButton.setBackgroundResource(mBoundService.isPlaying() ? R.drawable.fab_pause_dark : R.drawable.fab_play_dark);
	}



    @OnClick(R.id.button_main_action)
            void onPlayPauseClicked() {
		if (mBoundService == null) return;
		if (mBoundService.isPlaying()) {
			mBoundService.pauseTimer();
		} else {
            // Restarting a completed task zeroes the reached amount first, so the countdown runs
            // from its full length instead of starting already finished.
            if (mTask.isDone()) {
                mTask.setReachedAmount(0);
            }
			mBoundService.startTimer(mTask);
            Analytics.logTrainingStarted(this, mTask.getId() + " : " + mTask.getTitle());
		}
		setPlayPauseButton();
	}

    @OnClick(R.id.button_close)
    void onCloseClicked() {
        finish();
    }

    @OnClick(R.id.button_share)
    void onShareClicked() {
        ShareDialogFragment.newInstance(mTask, this)
                .show(getFragmentManager(), "Task completed");
    }

    @OnClick(R.id.button_reset)
            void onResetClicked() {
        // After the timer stops and the reached amount is zeroed, setStatusDependantViews shows
        // the full time and hides the reset button, whose visibility needs a reached amount above
        // 0.
        if (mBoundService == null) return;
        mBoundService.stopTimer();
        mTask.setReachedAmount(0);
        setStatusDependantViews();
    }

    private void pause() {
        // Both guards make pause and play skip a redundant call, such as starting a running timer;
        // the button is refreshed either way.
        if (mBoundService != null && mBoundService.isPlaying())
            mBoundService.pauseTimer();
		setPlayPauseButton();
	}
	private void play() {
        if (mBoundService != null && ! mBoundService.isPlaying())
            mBoundService.startTimer(mTask);
		setPlayPauseButton();
    }
	private void setStatusDependantViews() {
		// Views are left alone while the activity is finishing, but the play button is still
		// refreshed.
		if (! isFinishing()) {
			if (mTask.isDone()) {
				timer.setText(R.string.timer_completed);
			} else {
				// Amounts are treated as seconds: win 150 minus reached 55 gives 95, which is 1
				// minute and 35 seconds, shown as "1:35"; 65 left gives "1:05" through the zero
				// pad.
				int remainingTime = mTask.getWinConditionAmount() - mTask.getReachedAmount();
				int minutes = remainingTime / 60;
				int seconds = remainingTime - minutes * 60;
				timer.setText(minutes + ":" + (seconds < 10 ? "0"+seconds : seconds));
			}
			points.setText(getString(R.string.points_reached, mTask.getReachedPoints(), mTask.getWinConditionPoints()));
			progress.setMax(mTask.getWinConditionPoints());
			progress.setProgress(mTask.getReachedPoints());
			// Reset shows only once some progress exists, and share only once the task is done.
			resetButton.setVisibility(mTask.getReachedAmount() > 0 ? View.VISIBLE : View.GONE);
			shareButton.setVisibility(mTask.isDone() ? View.VISIBLE : View.GONE);
		}
		setPlayPauseButton();
	}

    /**
     * The Handler is created with the activity on the main thread, so work posted from onTimerTick
     * updates views on the UI thread whatever thread the tick came from.
     */
    final Handler h = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            setStatusDependantViews();
            // Completion work runs once: sections "weapon" and "practice" each add their quest
            // reward, every section adds the daily and total rewards, and then the status is saved
            // and tracked.
            if (mTask.isDone()) {
                if (!taskDone) {
                    Analytics.logTrainingCompleted(TimerTaskDetailActivity.this
                            , mTask.getId() + " : " + mTask.getTitle());
                    // Check if quest is done
                    if (mSection.equals("weapon")) {
                        mBackend.setRewardDone(RewardTask.QUEST_COMPLETE_WEAPON_GUIDE_TASK.toString());
                    } else if(mSection.equals("practice")) {
                        mBackend.setRewardDone(RewardTask.QUEST_COMPLETE_FREE_TASK.toString());
                    }
                    mBackend.setRewardDone(RewardTask.COMPLETE_TASK_DAILY.toString());
                    mBackend.setRewardDone(RewardTask.COMPLETE_TASK_TOTAL.toString());
                    // Acknowledge completion
                    mTask.saveStatus(mBackend);
                    mBackend.trackTrainingTaskCompletion();
                }
                taskDone = true;
            }
            return false;
        }
    });
	void doBindService() {
		// Establish a connection with the service.  We use an explicit
		// class name because we want a specific service implementation.
		if(!mIsBound) {
			bindService(new Intent(this,
					TimerService.class), mConnection, Context.BIND_AUTO_CREATE);
			mIsBound = true;
		}
	}
	void doUnbindService() {
		if (mIsBound) {
			// Detach our existing connection.
			unbindService(mConnection);
			mIsBound = false;
		}
	}
	@Override protected void onDestroy () {
		super.onDestroy();

		doUnbindService();
	}
	@Override protected void onPause() {
		super.onPause();
	}
	/**
	 * The service's Task replaces the local one; the empty message's what value is never
	 * inspected.
	 */
	@Override public void onTimerTick(Task task) {
		mTask = task;
		h.sendEmptyMessage(0);
	}
	@Override protected void onSaveInstanceState(Bundle outState) {
		// Only the task, the section and a playing flag are kept; a paused status is not saved.
		outState.putString(EXTRA_TASK_JSON, mGson.toJson(mTask));
		outState.putBoolean("playing", mBoundService != null && mBoundService.isPlaying());
		outState.putString(EXTRA_SECTION, mSection);
		super.onSaveInstanceState(outState);
	}
}
