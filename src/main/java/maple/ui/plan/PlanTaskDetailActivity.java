/*
 * Shows one training-plan task status on a detail screen, where the user can run its timer, raise
 * or reset its log count, skip it, vote on it and watch its video. onCreate looks up the status by
 * the id in the intent. Only when that callback succeeds are the views filled, the timer service
 * bound and the start hint queued; otherwise the screen closes. Once connected, PlanTimerService
 * calls onTimerTick, which hands the new status to a Handler that redraws the timer and counter
 * and records completion once. Play, pause and stop requests reach mPlayStatus from the saved
 * bundle or from EXTRA_PLAYSTATUS in new intents.
 */
package maple.ui.plan;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubeStandalonePlayer;
import com.mapleapps.android.R;
import com.nispok.snackbar.Snackbar;
import com.nispok.snackbar.enums.SnackbarType;
import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseUser;

import java.util.Locale;

import javax.inject.Inject;

import maple.Analytics;
import maple.data.ParseDAO;
import maple.data.model.PlanTask;
import maple.data.model.PlanTaskUserStatus;
import maple.ui.BaseActivity;
import maple.ui.bullets.RewardTask;
import maple.ui.myprogress.PlanCategoryChartActivity;
import maple.util.AnimationUtils;
import maple.util.ImageLoader;
import maple.util.ScrimUtil;

public class PlanTaskDetailActivity extends BaseActivity
        implements PlanTimerService.TimerServiceListener {

	/**
	 * Intent extra holding the id used to look up the PlanTaskUserStatus in onCreate.
	 */
	public static final String EXTRA_PLANTASKSTATUS_ID = "EXTRA_PLANTASKSTATUS_ID";
	/**
	 * Intent extra carrying a PlanTimerService status code, read in onNewIntent; an intent without
	 * it gives -1.
	 */
	public static final String EXTRA_PLAYSTATUS = "EXTRA_PLAYSTATUS";

    @Inject
	ImageLoader mImageLoader;

	/**
	 * Both stay null until the lookup callback in onCreate succeeds and are set together, so each
	 * click handler returns early while they are null.
	 */
	PlanTask mTask;
	PlanTaskUserStatus mTaskStatus;

    @BindView(R.id.video_image)
	ImageView videoImage;
    @BindView(R.id.category_title)
	TextView categoryTitle;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.description)
    TextView description;
    @BindView(R.id.hint_header)
    View hintHeader;
    @BindView(R.id.hint)
    TextView hint;
    @BindView(R.id.log_title)
    TextView logTitle;
    @BindView(R.id.log_button)
	TextView logButton;
    @BindView(R.id.timer_button)
    TextView playPauseButton;
    @BindView(R.id.timer)
    TextView timer;
    @BindView(R.id.counter)
    TextView counter;
    @BindView(R.id.image_scrim)
    View imageScrim;
	@BindView(R.id.radio_upvote)
	RadioButton radioUpVote;
    @BindView(R.id.radio_downvote)
	RadioButton radioDownVote;

	/**
	 * Set on connect and cleared on disconnect; every use checks it for null because clicks and
	 * intents can arrive before the service connects.
	 */
	private PlanTimerService mBoundService;
	/**
	 * Pending PlanTimerService status. STATUS_PLAYING here makes onServiceConnected start the
	 * timer as soon as the service arrives, so a play request made before the connection is not
	 * lost.
	 */
	int mPlayStatus=-1;
	/**
	 * Request codes told apart in onActivityResult: the player launch uses 2, and the recovery
	 * dialog, whose return re-launches the player, uses 1.
	 */
	private static final int YOUTUBE_RECOVERY_DIALOG_REQUEST = 1;
	private static final int YOUTUBE_PLAY_REQUEST = 2;
	/**
	 * Keeps bindService from being called twice and tells onDestroy whether unbindService is
	 * needed.
	 */
	private boolean mIsBound = false;

	private ServiceConnection mConnection = new ServiceConnection() {
		public void onServiceConnected(ComponentName className, IBinder service) {
			// Connection with the local timer service established
			mBoundService = ((PlanTimerService.LocalBinder)service).getService();
			// Registers this activity for onTimerTick calls before any timer is started.
			mBoundService.setListener(PlanTaskDetailActivity.this);
			if(mPlayStatus==PlanTimerService.STATUS_PLAYING){
				play();
			}
		}

		public void onServiceDisconnected(ComponentName className) {
			mBoundService = null;
		}
	};

	/**
	 * The views are bound before the lookup starts, because its callback may fill them at once.
	 */
	@Override public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.plan_task_dialog);
		ButterKnife.bind(this);

		ParseDAO.getTaskStatusLocally(getIntent().getStringExtra(EXTRA_PLANTASKSTATUS_ID),
				new GetCallback<PlanTaskUserStatus>() {
					@Override public void done(PlanTaskUserStatus task, ParseException e) {
						if (e == null) {
							mTaskStatus = task;
							mTask = mTaskStatus.getPlanTask();

							initUI();
							doBindService();
							queueStartHint();
						} else {
							// A failed lookup closes the screen, since every view and action needs
							// the status.
							finish();
						}
					}
				});
		// onServiceConnected is delivered on the main thread after onCreate returns, so setting
		// the flag here still lets a timer that was running before recreation resume.
		if(savedInstanceState!=null && savedInstanceState.getBoolean("playing", false)){
			mPlayStatus = PlanTimerService.STATUS_PLAYING;
		}
	}

	@Override public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_plan_task_detail, menu);
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * The two reset items reuse the long-press confirmation dialogs, and home closes the screen;
	 * each item handled here returns true.
	 */
	@Override public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		boolean result = true;
		if (id == R.id.action_reset_timer) {
			onPlayPauseLongClicked();
		} else if (id == R.id.action_reset_log) {
			onLogLongClicked();
		} else if (id == android.R.id.home) {
			finish();
		} else {
			result = super.onOptionsItemSelected(item);
		}

		return result;
	}

	/**
	 * Waits 2000 ms and then shakes the timer button; the Handler is created on the calling
	 * thread's Looper.
	 */
	private void queueStartHint() {
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			public void run() {
				showStartHint();
			}
		}, 2000L);
	}

	private void showStartHint() {
		// The delayed post can fire after the user has left, so the animation is skipped then.
		if (isFinishing()) return;

		AnimationUtils.tada(playPauseButton).start();
	}

	private void setPlayPauseButton() {
		// The label follows the service's running state, stop while playing and start otherwise;
		// it is left unchanged while the service is not connected.
		if (mBoundService != null) {
			playPauseButton.setText(
					mBoundService.isPlaying() ? R.string.plan_task_timer_stop :
							R.string.plan_task_timer_start);
		}
	}

	/**
	 * Leaves the service alone when it is unbound or already in the target state, but always
	 * refreshes the button.
	 */
	private void pause(){
		if (mBoundService != null && mBoundService.isPlaying()) {
			mBoundService.pauseTimer();
		}
		setPlayPauseButton();
	}

	private void play(){
		if (mBoundService != null && !mBoundService.isPlaying()) {
			mBoundService.startTimer(mTaskStatus);
		}
		setPlayPauseButton();
	}

	void doBindService() {
		if(!mIsBound){
			// BIND_AUTO_CREATE creates the service if needed; mIsBound is set right away, before
			// the connection callback arrives.
			bindService(new Intent(this,
					PlanTimerService.class), mConnection, Context.BIND_AUTO_CREATE);
			mIsBound = true;
		}
	}

	@Override protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// The value is kept so that a play request arriving before the service connects is carried
		// out by onServiceConnected; -1 matches no status, so the screen is only redrawn.
		mPlayStatus = intent.getIntExtra(EXTRA_PLAYSTATUS, -1);
		// 2: pause, 1: play, 0: cancel
		if(mPlayStatus == PlanTimerService.STATUS_PAUSED){
			pause();
		}else if(mPlayStatus == PlanTimerService.STATUS_PLAYING){
			play();
		}else if(mPlayStatus == PlanTimerService.STATUS_STOPPED){
			// A stop request closes the screen.
			finish();
		}
		// Before the status has loaded, its callback draws the screen.
		if (mTask != null) {
			initUI();
		}
	}

	/**
	 * Fills every view from mTask and mTaskStatus, so both must be set; it runs from the lookup
	 * callback and again on each later new intent.
	 */
	private void initUI() {
		title.setText(mTask.getTitle());
		categoryTitle.setText(mTask.getCategory());
		// The category opens the chart of its archived task logs.
		categoryTitle.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				startActivity(new Intent(PlanTaskDetailActivity.this, PlanCategoryChartActivity.class)
						.putExtra(PlanCategoryChartActivity.EXTRA_CATEGORY, mTask.getCategory()));
			}
		});
		description.setText(mTask.getDescription());
		// With no hint, both the hint text and its header are hidden rather than left empty.
		if (TextUtils.isEmpty(mTask.getHint())) {
			hint.setVisibility(View.GONE);
			hintHeader.setVisibility(View.GONE);
		} else {
			hint.setText(mTask.getHint());
		}
		logTitle.setText(mTask.getLogTitle());
		logButton.setText(mTask.getLogButtonLabel());
		mImageLoader.loadScreenSizedImage(videoImage, mTask.getImageUrl());

		// View.setBackground exists only from API 16, so older devices keep the layout's own scrim
		// background.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			imageScrim.setBackground(
					ScrimUtil.makeCubicGradientScrimDrawable(0xE0000000, 8, Gravity.BOTTOM));
		}

		setStatusDependantViews();
		// A vote of 1 checks the up radio and -1 the down radio; any other value leaves both as
		// the layout set them.
		if(mTaskStatus.getVote()==1) {
			radioUpVote.setChecked(true);
		}else if(mTaskStatus.getVote()==-1){
			radioDownVote.setChecked(true);
		}
	}

    @OnClick(R.id.timer_button)
    void onPlayPauseClicked() {
		// Ignored until the status has loaded, and below, until the service connects.
		if (mTask == null) return;
		if (mBoundService != null) {
			if(mBoundService.isPlaying()){
				// Seconds still to run are logged with the stop event; for example, a 300-second
				// timer with 120 done logs 180.
				int timerDurationLeft = mTask.getTimerDuration() - mTaskStatus.getTimerProgress();
				Analytics.logRetentionEvent(this, R.string.event_action_training_plan, R.string.event_label_plan_stop_timer, timerDurationLeft);
				mBoundService.pauseTimer();
			}else {
				Analytics.logRetentionEvent(this, R.string.event_action_training_plan, R.string.event_label_plan_start_timer);
				mBoundService.startTimer(mTaskStatus);
			}
			setPlayPauseButton();
		}
	}

    /**
     * Returning true consumes the long press, so no click follows it; nothing is reset until the
     * dialog is confirmed.
     */
    @OnLongClick(R.id.timer_button) boolean onPlayPauseLongClicked() {
		if (mTaskStatus == null) return true;

		new MaterialDialog.Builder(this)
				.content(R.string.plan_task_action_reset_timer_confirm)
				.positiveText(android.R.string.yes)
				.negativeText(android.R.string.no)
				.positiveColorRes(R.color.orange)
				.callback(new MaterialDialog.ButtonCallback() {
                    @Override public void onPositive(MaterialDialog materialDialog) {
						// The stored progress is reset whether or not the timer runs; the service
						// timer is stopped only when it is playing, and the time shown is redrawn
						// either way.
						mTaskStatus.resetTimer();
						if (mBoundService != null && mBoundService.isPlaying()) {
							mBoundService.stopTimer();
							setPlayPauseButton();
						}
						setStatusDependantViews();
					}

                    @Override public void onNegative(MaterialDialog materialDialog) {
						materialDialog.cancel();
					}
				}).theme(Theme.DARK).build().show();

		return true;
	}

    @OnClick(R.id.log_button)
	void onLogClicked() {
		// Logs the event, adds one to the log count and redraws the counter; the change is saved
		// later in onPause or onDestroy.
		if (mTask == null) return;

		Analytics.logRetentionEvent(this, R.string.event_action_training_plan, R.string
				.event_label_plan_log, true);
			mTaskStatus.incrementLog();
		setStatusDependantViews();
	}

    @OnLongClick(R.id.log_button) boolean onLogLongClicked() {
		if (mTaskStatus == null) return true;

		// The confirmation text names the status's formatted log type, so the user sees what will
		// be cleared.
		new MaterialDialog.Builder(this)
				.content(getString(R.string.plan_task_action_reset_log_confirm,
						mTaskStatus.getFormattedLogType()))
				.positiveText(android.R.string.yes)
				.negativeText(android.R.string.no)
				.positiveColorRes(R.color.orange)
				.callback(new MaterialDialog.ButtonCallback() {
                    @Override public void onPositive(MaterialDialog materialDialog) {
						mTaskStatus.resetLog();
						setStatusDependantViews();
					}

                    @Override public void onNegative(MaterialDialog materialDialog) {
						materialDialog.cancel();
					}
				}).theme(Theme.DARK).build().show();

		return true;
	}

    @OnClick(R.id.button_skip)
    void onSkipClicked() {
        // Confirming logs the skip with the task title, marks the status skipped and closes the
        // screen, so the skip is saved by onPause and onDestroy.
        if (mTaskStatus == null) return;

		new MaterialDialog.Builder(this)
				.content(R.string.plan_task_action_skip_confirm)
				.positiveText(android.R.string.yes)
				.negativeText(android.R.string.no)
				.positiveColorRes(R.color.orange)
				.callback(new MaterialDialog.ButtonCallback() {
                    @Override public void onPositive(MaterialDialog materialDialog) {
						String category = getString(R.string.event_action_training_plan);
						String label = getString(R.string.event_label_plan_skip, mTask.getTitle());
						Analytics.logRetentionEvent(PlanTaskDetailActivity.this, category, label, true);
						mTaskStatus.skip();
						finish();
					}

					@Override
					public void onNegative(MaterialDialog dialog) {
						dialog.cancel();
					}
				}).theme(Theme.DARK).build().show();
	}

    @OnClick(R.id.radio_upvote)
	void onUpVote() {
		if (mTask == null) {
			return;
		}

		// Only a change to an up vote logs the event and offers a snackbar that opens the app's
		// store page; the vote itself is set to 1 on every click.
		if(mTaskStatus.getVote()!=1) {
			Analytics.logRetentionEvent(this, R.string.event_action_plan_vote_up, mTask.getTitle());
			Snackbar snackbarRate = Snackbar.with(getApplicationContext())
					.type(SnackbarType.MULTI_LINE)
					.textColorResource(R.color.orange)
					.colorResource(R.color.black70)
					.text(getString(R.string.plan_task_rate).toUpperCase(Locale.getDefault()));
			snackbarRate.setOnClickListener(new View.OnClickListener() {
				String appPackageName = getPackageName();

				@Override
				public void onClick(View v) {
					// Tries a store app first by package name; if no activity handles market URIs,
					// the web store page opens instead.
					Uri uri = Uri.parse("market://details?id=" + appPackageName);
					Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
					try {
						startActivity(goToMarket);
					} catch (ActivityNotFoundException e) {
						startActivity(new Intent(Intent.ACTION_VIEW,
								Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
					}
				}
			});
			snackbarRate.show(this);
		}
		mTaskStatus.vote(1);
	}

    @OnClick(R.id.radio_downvote)
	void onDownVote() {
		if (mTask == null) {
			return;
		}
		// Only a change to a down vote logs the event and opens the feedback dialog. The vote is
		// set to -1 before the dialog is answered, so cancelling it keeps the down vote.
		if(mTaskStatus.getVote()!=-1){
			Analytics.logRetentionEvent(this, R.string.event_action_plan_vote_down, mTask.getTitle());
			LayoutInflater li = getLayoutInflater();
			View promptsView = li.inflate(R.layout.plan_feedback_dialog, null);

			final com.danh32.fontify.EditText editText=(com.danh32.fontify.EditText)promptsView.findViewById(R.id.feedback_edittext);

			MaterialDialog.Builder alertDialogBuilder = new MaterialDialog.Builder(this)
					.customView(promptsView, true)
					.title(getString(R.string.plan_feedback_title, mTask.getTitle()))
					.titleColorRes(R.color.orange)
					.positiveText(R.string.plan_feedback_submit)
					.positiveColorRes(R.color.orange)
					.negativeText(android.R.string.cancel)
					.theme(Theme.DARK)
					.callback(new MaterialDialog.ButtonCallback() {
						@Override
						public void onPositive(MaterialDialog materialDialog) {
							String editTextValue=editText.getText().toString().trim();
							// Trimmed text of six characters or fewer is not saved and no thanks
							// is shown; for example, "bad" is dropped while "too hard" (8) is
							// saved.
							if(editTextValue.length()>6) {
								ParseObject taskFeedback=new ParseObject("TaskFeedback");
								taskFeedback.put("text", editTextValue);
								taskFeedback.put("user", ParseUser.getCurrentUser());
								taskFeedback.put("task", mTask);
								taskFeedback.put("taskUserStatus", mTaskStatus);
								// Parse's saveEventually queues the feedback object until it can
								// be sent, so submitting works offline.
								taskFeedback.saveEventually();
								editText.setText("");
								Toast toast = Toast.makeText(PlanTaskDetailActivity.this,
										R.string.plan_feedback_thanks, Toast.LENGTH_SHORT);
								toast.setGravity(Gravity.CENTER, 0, 0);
								toast.show();
								materialDialog.cancel();
							}
						}

						@Override
						public void onNegative(MaterialDialog dialog) {
							dialog.cancel();
						}
					});

			alertDialogBuilder.build().show();
		}
		mTaskStatus.vote(-1);
	}

    @OnClick(R.id.video_container)
    void onVideoClicked() {
        // Ignored until the status has loaded.
        if (mTask == null) return;

		Analytics.logRetentionEvent(this, R.string.event_action_training_plan, R.string.event_label_plan_start_video);

		// Try youtube player
		try {
			// Opens the standalone YouTube player with autoplay and without lightbox mode,
			// starting at getVideoIn seconds turned into milliseconds (30 becomes 30000).
			Intent intent = YouTubeStandalonePlayer.createVideoIntent(
					this, "YOUR_YOUTUBE_API_KEY", mTask.getVideoId(),
					mTask.getVideoIn() * 1000, true, false
			);
			startActivityForResult(intent, YOUTUBE_PLAY_REQUEST);
		} catch (Exception e) {
			// Any exception while building or starting the player intent falls back to opening the
			// video URL in whatever app handles it.
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(mTask.getVideoUrl())));
		}
	}

	@Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results are ignored once the activity is finishing, so no dialog or video opens over a
		// closing screen.
		if (!isFinishing()) {
			if (requestCode == YOUTUBE_PLAY_REQUEST) {
				try {
					YouTubeInitializationResult result =
							YouTubeStandalonePlayer.getReturnedInitializationResult(data);
					// On a failed player start, a user-recoverable error shows YouTube's recovery
					// dialog, and any other error opens the video URL instead.
					if (result != YouTubeInitializationResult.SUCCESS) {
						if (result.isUserRecoverableError()) {
							result.getErrorDialog(this, YOUTUBE_RECOVERY_DIALOG_REQUEST).show();
						} else {
							startActivity(new Intent(Intent.ACTION_VIEW,
									Uri.parse(mTask.getVideoUrl())));
						}
					}
				} catch (Exception e) {
					// Errors reading the player result are ignored
				}
			} else if (requestCode == YOUTUBE_RECOVERY_DIALOG_REQUEST) {
				// Returning from the recovery dialog tries the player again.
				onVideoClicked();
			}
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

    /**
     * A long press skips the YouTube player and opens the video URL directly.
     */
    @OnLongClick(R.id.video_container) boolean onPlayLongClicked() {
        if (mTask == null) return true;

		Analytics.logRetentionEvent(this, R.string.event_action_training_plan, R.string.event_label_plan_start_video);
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(mTask.getVideoUrl())));
		return true;
	}

	private void setStatusDependantViews() {
		// Returns early once the activity is finishing, so no views are touched then.
		if (isFinishing()) return;

        // Shows the time left until the status is completed, and the done text after that.
        if (!mTaskStatus.isCompleted()) {
			int timerLeft = mTask.getTimerDuration() - mTaskStatus.getTimerProgress();
			// With 125 left, minutes is 2 and remainingSeconds is 5, shown as "2:05". A second
			// digit is padded in only below 10.
			int minutes = timerLeft / 60;
			int remainingSeconds = timerLeft - (minutes * 60);
			timer.setText(minutes + ":" + (remainingSeconds < 10 ? "0" + remainingSeconds : remainingSeconds));
		} else {
			timer.setText(R.string.plan_timer_done);
		}
		// The counter shows the raw log count in both cases.
		counter.setText(""+mTaskStatus.getLog());
	}

	@Override protected void onPause() {
		super.onPause();
		// Saves only after the status has loaded, and does so on every pause, so changes from
		// clicks and timer ticks are kept when the screen leaves.
		if(mTaskStatus!=null){
			mTaskStatus.saveEventually();
			mTaskStatus.saveInBackground();
		}
	}

	@Override protected void onDestroy() {
		super.onDestroy();
		// Saves again on destroy, which covers changes made after the last pause.
		if(mTaskStatus!=null){
			mTaskStatus.saveEventually();
			mTaskStatus.saveInBackground();
		}

		// Unbinds whenever bound, connected or not, so the connection does not leak.
		if (mIsBound) {
			unbindService(mConnection);
		}
	}

	@Override protected void onSaveInstanceState(Bundle outState) {
		// Records whether the service timer is running, so that onCreate can set mPlayStatus and
		// onServiceConnected can resume the timer after recreation.
		outState.putBoolean("playing", mBoundService != null && mBoundService.isPlaying());
		super.onSaveInstanceState(outState);
	}

	/**
	 * Created on the main thread along with the activity, so service ticks turn into view updates
	 * on that thread.
	 */
	final Handler h = new Handler(new Handler.Callback() {

		@Override public boolean handleMessage(Message msg) {
			setStatusDependantViews();
			if (mTaskStatus.isCompleted()) {
				// The status is saved, and rewards and completion tracking are recorded, only on
				// the first tick that sees the task completed in this activity instance.
				if (!taskDone) {
					mTaskStatus.saveInBackground();
					mBackend.setRewardDone(RewardTask.COMPLETE_TASK_DAILY.toString());
					mBackend.setRewardDone(RewardTask.COMPLETE_TASK_TOTAL.toString());
					mBackend.trackTrainingTaskCompletion();
				}
				taskDone = true;
			}
			// Returning false lets Handler's own handleMessage run too, and it does nothing here.
			return false;
		}
	});
	/**
	 * Stays false until a tick sees the task completed, after which later ticks skip the save,
	 * reward and tracking calls.
	 */
	boolean taskDone = false;

	@Override public void onTimerTick(PlanTaskUserStatus taskStatus) {
		// Keeps the status passed by the service, so later clicks and saves use it, and redraws
		// through h instead of touching the views inside this call.
		mTaskStatus = taskStatus;
		h.sendEmptyMessage(0);
	}
}
