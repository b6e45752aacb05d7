/*
 * A bound and started service that raises a Task's reached amount by one each second on a
 * java.util.Timer thread, while a foreground notification offers pause or play and reopens
 * TimerTaskDetailActivity. Clients bind, fetch the instance through LocalBinder, register a
 * TimerServiceListener and then call startTimer, pauseTimer and stopTimer, which share mStatus,
 * mTask, startTime and the timer fields with the tick task. Each tick caps the amount at the
 * task's win condition, passes the task to the listener and stops the timer once the task is done.
 * Time from a start to the next pause or stop goes to Backend in whole minutes.
 */
package maple.ui.training.task;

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
import maple.data.model.guides.Task;

/**
 * Runs the task timer and keeps a foreground notification while the timer is active.
 */
public class TimerService extends Service {

    /**
     * Status values, also sent to the activity as the "EXTRA_PLAYSTATUS" extra from the
     * notification.
     */
    public static final int STATUS_STOPPED = 0;
    public static final int STATUS_PLAYING = 1;
    public static final int STATUS_PAUSED = 2;

    /**
     * Id passed to startForeground, so every showNotification call replaces the same notification.
     */
    private int NOTIFICATION = 1;

    private TimerServiceListener mListener;

    private final IBinder mBinder = new LocalBinder();

    private Timer mTimer;
    private IncSecondSecondTask mTimerTask;
    /**
     * Milliseconds at the last startTimer call; 0 means no running stretch is waiting to be
     * reported.
     */
    private long startTime;

    int mStatus;

    Task mTask;

    PendingIntent stopPendingIntent;
    PendingIntent playPendingIntent;
    PendingIntent openPendingIntent;
    PendingIntent pausePendingIntent;

    @Inject Backend mBackend;


    public void setListener(final TimerServiceListener listener) {
        mListener = listener;
    }

    //getting injected by Dagger
    @Override public void onCreate() {
        // Injection fills mBackend, which sendTrainingTimeToBackend relies on later.
        MapleApplication.get(this).inject(this);
        // The four intents differ only in extras, which PendingIntent matching ignores, so the
        // request codes 0, 1, -1 and 2 keep them as separate PendingIntents.
        final Intent stopIntent = new Intent(this, TimerTaskDetailActivity.class);
        stopIntent.putExtra("EXTRA_PLAYSTATUS", STATUS_STOPPED);
        stopIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        stopPendingIntent = PendingIntent.getActivity(this, 0, stopIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        final Intent playIntent = new Intent(this, TimerTaskDetailActivity.class);
        playIntent.putExtra("EXTRA_PLAYSTATUS", STATUS_PLAYING);
        playIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        playPendingIntent = PendingIntent.getActivity(this, 1, playIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        final Intent openIntent = new Intent(this, TimerTaskDetailActivity.class);
        openIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // The open intent carries no play status, so it only brings the activity forward.
        openPendingIntent = PendingIntent.getActivity(this, -1, openIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        final Intent pauseIntent = new Intent(this, TimerTaskDetailActivity.class);
        pauseIntent.putExtra("EXTRA_PLAYSTATUS", STATUS_PAUSED);
        pauseIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        pausePendingIntent = PendingIntent.getActivity(this, 2, pauseIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    @Override public int onStartCommand(final Intent intent, final int flags, final int startId) {
        // START_STICKY asks the system to recreate the service if it is killed while started.
        return START_STICKY;
    }

    public boolean isPlaying() {
        return mStatus == STATUS_PLAYING;
    }

    @Override public void onDestroy() {
        // Cancelling the Timer ends its background thread and the remaining ticks; no time is
        // reported here.
        if (mTimer != null) {
            mTimer.cancel();
        }
        stopForeground(true);
    }

    public void startTimer(final Task task) {
        // Switching to a different task stops the old one first, which also reports its time.
        if (mTask != null && !mTask.equals(task)) {
            stopTimer();
        }
        startTime = System.currentTimeMillis();
        mTask = task;
        mTimer = new Timer();
        mTimerTask = new IncSecondSecondTask();
        // The first tick fires one second after starting, then once a second at a fixed rate.
        mTimer.scheduleAtFixedRate(mTimerTask, 1000, 1000);
        mStatus = STATUS_PLAYING;
        showNotification();
    }

    public void stopTimer() {
        // Clearing mTask first makes a tick already in progress return early.
        mTask = null;
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
            mTimer.cancel();
            mTimer = null;
        }
        mStatus = STATUS_STOPPED;
        // Removes the notification, whereas pauseTimer keeps it and swaps in a play action.
        stopForeground(true);
        sendTrainingTimeToBackend();
    }

    /**
     * mTask is kept, and the count lives in the Task itself, so calling startTimer with the same
     * task continues from the current amount.
     */
    public void pauseTimer () {
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
            mTimer.cancel();
            mTimer = null;
        }
        mStatus = STATUS_PAUSED;
        showNotification();
        sendTrainingTimeToBackend();
    }

    private void sendTrainingTimeToBackend() {
        // startTime is 0 before the first start and once a run is reported, and then nothing is
        // reported.
        if (startTime != 0) {
            long timeSinceStart = System.currentTimeMillis() - startTime;
            // Example: 150,000 ms since start gives 2 minutes; resetting startTime stops the same
            // stretch from being counted twice.
            mBackend.trackTrainingTime((int) (timeSinceStart / 1000 / 60));
            startTime = 0;
        }
    }

    /**
     * Show a notification while this service is running.
     */
    private void showNotification() {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext());
        builder
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setContentIntent(openPendingIntent)
                .setAutoCancel(false)
                .setColor(getResources().getColor(R.color.orange))
                .setDeleteIntent(stopPendingIntent)
                .setSmallIcon(R.drawable.ic_stat_notify)
                .setContentTitle(getString(R.string.timer_notification_title))
                .setContentText(mTask.getTitle());

        // The single action reflects the status: pause while playing, play otherwise.
        if (mStatus == STATUS_PLAYING) {
            builder.addAction(R.drawable.ic_action_av_pause, getString(R.string.timer_notification_action_pause), pausePendingIntent);
        } else {
            builder.addAction(R.drawable.ic_action_av_play, getString(R.string.timer_notification_action_play), playPendingIntent);
        }

        // Foreground mode ties the notification to the service and keeps it posted while the timer
        // is active.
        startForeground(NOTIFICATION, builder.build());
    }

    /**
     * Binder giving clients direct access to this service.
     */
    public class LocalBinder extends Binder {
        public TimerService getService() {
            return TimerService.this;
        }
    }

    @Override public IBinder onBind(final Intent intent) {
        return mBinder;
    }

    /**
     * Runs on the Timer's own thread, so the listener is called off the main thread.
     */
    class IncSecondSecondTask extends TimerTask {
        @Override public void run() {
            // stopTimer on the main thread may clear mTask while this tick runs.
            Task task = mTask;
            if (task == null) return;
            // Example: with a target of 60 and 60 already reached, Math.min keeps it at 60.
            task.setReachedAmount(Math.min(task.getReachedAmount() + 1, task.getWinConditionAmount()));

            mListener.onTimerTick(task);

            if (task.isDone()) {
                // stopTimer cancels this task and its Timer from inside the tick; the current run
                // still finishes normally.
                stopTimer();
            }
        }
    }

    public interface TimerServiceListener {
        void onTimerTick(Task task);
    }

}
