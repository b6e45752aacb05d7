/*
 * Counts time spent on a plan task in one-second ticks on a java.util.Timer and passes each tick
 * to a listener. While a timer is playing or paused, it keeps a foreground notification whose
 * actions reopen PlanTaskDetailActivity with a play status extra. Clients bind through
 * LocalBinder, set the listener, and then call startTimer, pauseTimer or stopTimer. On each pause
 * or stop, the whole minutes since the last start are reported to Backend.
 */
package maple.ui.plan;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.mapleapps.android.R;

import java.util.Timer;
import java.util.TimerTask;

import javax.inject.Inject;

import maple.MapleApplication;
import maple.data.Backend;
import maple.data.model.PlanTaskUserStatus;

public class PlanTimerService extends Service {

  /**
   * Stopped: Timer is not running
   */
  public static final int STATUS_STOPPED = 0;

  /**
   * Playing: Timer is running
   */
  public static final int STATUS_PLAYING = 1;

  /**
   * Paused: Timer is paused
   */
  public static final int STATUS_PAUSED = 2;

  /**
   * The notification id passed to startForeground, so each call replaces the same notification.
   */
  private int NOTIFICATION = 1;
  private Timer mTimer;
  private IncSecondSecondTask mTimerTask;

  private TimerServiceListener mListener;

  PlanTaskUserStatus mTaskStatus;

  /**
   * Holds one of the STATUS_ constants; its default value of 0 means stopped.
   */
  int mStatus;

  private final IBinder mBinder = new LocalBinder();

  PendingIntent openPendingIntent;
  PendingIntent stopPendingIntent;
  PendingIntent playPendingIntent;
  PendingIntent pausePendingIntent;

  @Inject Backend mBackend;

  public void setListener(TimerServiceListener listener) {
    mListener = listener;
  }

  @Override
  public void onCreate() {
    // Injection runs first so that mBackend is set before any timer can report time.
    MapleApplication.get(this).inject(this);
    Intent stopServiceIntent = new Intent(this, PlanTaskDetailActivity.class);
    stopServiceIntent.putExtra("EXTRA_PLAYSTATUS", STATUS_STOPPED);
    stopServiceIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
    // Each PendingIntent gets its own request code (0, 1, -1 and 2). Intents that differ only in
    // their extras would otherwise match the same PendingIntent, and FLAG_UPDATE_CURRENT would
    // overwrite its play status.
    stopPendingIntent = PendingIntent.getActivity(this, 0, stopServiceIntent, PendingIntent.FLAG_UPDATE_CURRENT);

    Intent playServiceIntent = new Intent(this, PlanTaskDetailActivity.class);
    playServiceIntent.putExtra("EXTRA_PLAYSTATUS", STATUS_PLAYING);
    playServiceIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
    playPendingIntent = PendingIntent.getActivity(this, 1, playServiceIntent, PendingIntent.FLAG_UPDATE_CURRENT);

    Intent openIntent = new Intent(this, PlanTaskDetailActivity.class);
    openIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
    openPendingIntent = PendingIntent.getActivity(this, -1, openIntent, PendingIntent.FLAG_UPDATE_CURRENT);

    Intent pauseServiceIntent = new Intent(this, PlanTaskDetailActivity.class);
    pauseServiceIntent.putExtra("EXTRA_PLAYSTATUS", STATUS_PAUSED);
    pauseServiceIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
    pausePendingIntent = PendingIntent.getActivity(this, 2, pauseServiceIntent, PendingIntent.FLAG_UPDATE_CURRENT);
  }

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    // START_STICKY asks the system to recreate the service after it is killed; the start intent
    // itself is ignored.
    return START_STICKY;
  }

  public boolean isPlaying() {
    return mStatus == STATUS_PLAYING;
  }

  @Override
  public void onDestroy() {
    stopTimer();
    stopForeground(true);
  }

  /**
   * Start timer
   *
   * @param taskStatus The task whose timer is started
   */
  public void startTimer(PlanTaskUserStatus taskStatus) {
    // Switching to a different task first stops the old task's timer, which also reports that
    // task's time.
    if (mTaskStatus != null) {
      if (!mTaskStatus.getObjectId().equals(taskStatus.getObjectId())) {
        stopTimer();
      }
    }
    // Marks the start of the span that the next pause or stop reports.
    startTime = System.currentTimeMillis();
    mTaskStatus = taskStatus;
    mTimer = new Timer();
    mTimerTask = new IncSecondSecondTask();
    // The first tick comes after one second and then repeats every second; at a fixed rate, late
    // ticks are caught up rather than skipped.
    mTimer.scheduleAtFixedRate(mTimerTask, 1000, 1000);
    mStatus = STATUS_PLAYING;
    showNotification();
  }

  /**
   * Stop timer
   */
  public void stopTimer() {
    // Clearing the task first makes a tick that is already running see null and return.
    mTaskStatus = null;
    if (mTimerTask != null) {
      mTimerTask.cancel();
      mTimerTask = null;
      mTimer.cancel();
      mTimer = null;
    }
    mStatus = STATUS_STOPPED;
    // Passing true also removes the notification.
    stopForeground(true);
    sendTrainingTimeToBackend();
  }

  public void pauseTimer() {
    if (mTimerTask != null) {
      mTimerTask.cancel();
      mTimerTask = null;
      mTimer.cancel();
      mTimer = null;
    }
    // The task stays set while paused, so calling startTimer again with the same task resumes
    // without a stop.
    mStatus = STATUS_PAUSED;
    showNotification();
    sendTrainingTimeToBackend();
  }

  private void sendTrainingTimeToBackend() {
    // A startTime of 0 means no timer has run since the last report, so nothing is sent.
    if (startTime != 0) {
      long now = System.currentTimeMillis();
      long timeSinceStart = now - startTime;
      // Whole minutes only: 150000 ms gives 150000/1000 = 150 s, and 150/60 = 2, so any span under
      // 60 s reports 0.
      mBackend.trackTrainingTime((int) (timeSinceStart / 1000 / 60));
      startTime = 0;
    }
  }

  @Override
  public IBinder onBind(Intent intent) {
    return mBinder;
  }

  /**
   * Each run adds one second to the task, reports it to the listener and stops the timer once the
   * task counts as completed.
   */
  class IncSecondSecondTask extends TimerTask {
    @Override
    public void run() {
      // Runs on the timer thread. setListener must be called before startTimer, or mListener is
      // null here. stopTimer on the main thread may clear mTaskStatus while this tick runs.
      PlanTaskUserStatus taskStatus = mTaskStatus;
      if (taskStatus == null) return;
      taskStatus.incrementTimer();
      mListener.onTimerTick(taskStatus);
      if (taskStatus.isCompleted()) {
        stopTimer();
      }
    }
  }

  /**
   * Hands the service instance directly to clients that bind within the same process.
   */
  public class LocalBinder extends Binder {
    public PlanTimerService getService() {
      return PlanTimerService.this;
    }
  }

  public interface TimerServiceListener {
    void onTimerTick(PlanTaskUserStatus taskStatus);
  }

  /**
   * Set to 0 after each report, so a later pause or stop sends nothing until the timer starts
   * again.
   */
  private long startTime;

  /**
   * Needs mTaskStatus to be set, because the text shows its plan task's title. Tapping the
   * notification opens the detail screen, and swiping it away sends the stopped status.
   */
  private void showNotification() {
    NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(getApplicationContext());

    notificationBuilder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
        .setContentIntent(openPendingIntent)
        .setAutoCancel(false)
        .setDeleteIntent(stopPendingIntent)
        .setSmallIcon(R.drawable.ic_stat_notify)
        .setContentTitle(getString(R.string.timer_notification_title))
        .setContentText(mTaskStatus.getPlanTask().getTitle())
    ;

    // The single action toggles: Pause while playing, and Play when paused.
    if (mStatus == STATUS_PLAYING) {
      notificationBuilder.addAction(R.drawable.ic_action_av_pause,
          getString(R.string.timer_notification_action_pause),
          pausePendingIntent);
    }
    else {
      notificationBuilder.addAction(R.drawable.ic_action_av_play,
          getString(R.string.timer_notification_action_play),
          playPendingIntent);
    }
    startForeground(NOTIFICATION, notificationBuilder.build());
  }
}
