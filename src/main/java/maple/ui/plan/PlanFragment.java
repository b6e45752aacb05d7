/*
 * Shows the user's training plan as a list of task statuses, available only while a plan
 * subscription runs. The subscription end date comes either from the backend request in getData or
 * from a sticky SubscriptionChangedEvent, and onSubscriptionSet colours the footer from it and,
 * unless the subscription has ended, calls fetchTasks. fetchTasks shows the evaluation card
 * instead of the list when an evaluation game is due; otherwise it loads upcoming tasks into
 * mTasks and the adapter and hands over to setNextSession. setNextSession decides whether the
 * session is finished, logs and rewards the completion once, and either shows when the next
 * session opens or archives the tasks and fetches a fresh list. Returning from any activity
 * started here runs getData again, so the whole chain repeats.
 */
package maple.ui.plan;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.danh32.fontify.TextView;
import com.mapleapps.android.R;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.SaveCallback;

import de.greenrobot.event.EventBus;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

import maple.Analytics;
import maple.MapleApplication;
import maple.data.Backend;
import maple.data.ParseDAO;
import maple.data.Preferences;
import maple.data.model.PlanSubscriptionHelper;
import maple.data.model.PlanTaskUserStatus;
import maple.event.SubscriptionChangedEvent;
import maple.ui.bullets.RewardTask;
import maple.ui.myprogress.KDChartActivity;
import maple.util.AsyncUiHelper;

import org.ocpsoft.prettytime.PrettyTime;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class PlanFragment extends Fragment implements AdapterView.OnItemClickListener {

    /**
     * onActivityResult never checks these codes, so every returning activity triggers the same
     * refresh.
     */
    private static final int REQUEST_OPEN_TASK = 1;
    private static final int REQUEST_RENEW_SUBSCRIPTION = 2;
    private static final int REQUEST_LOG_GAME = 3;
    @BindView(android.R.id.list) ListView mListView;
    @Inject Preferences mPreferences;
    PlanTaskAdapter mAdapter;
    /**
     * Replaced, not merged, by each non-empty fetch result, and its emptiness is passed as the
     * flag to getUpcomingPlanTasks.
     */
    List<PlanTaskUserStatus> mTasks = new ArrayList<>();
    @BindView(R.id.subscription_footer) View mFooter;
    @BindView(R.id.footer_text1) TextView mFooterText1;
    @BindView(R.id.footer_text2) TextView mFooterText2;
    @BindView(R.id.footer_renew_button) TextView mFooterRenewButton;
    @BindView(android.R.id.empty) View mLoadingIndicator;
    @BindView(R.id.plan_real_deal_card) View mEvaluationCard;
    View mSessionDoneFooter;
    View mChartFooter;
    private Date mSubscriptionEnd;
    /**
     * Null until the first setNextSession run, so the first list seen only records its state; only
     * a later change from false to true logs completion and can grant the reward.
     */
    Boolean mSessionWasCompleted = null;
    @Inject Backend mBackend;
    /** Set while a fetch runs: a second one at once would add a second status per category. */
    private boolean mFetching;

    /**
     * Relies on onCreate having injected mPreferences. Both footers are inflated with no parent
     * because onViewCreated adds them to the list; the chart footer exists only when the stats
     * feature is not enabled, and onViewCreated skips it while it is null.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (!mPreferences.isFeatureEnabledStats()) {
            mChartFooter = inflater.inflate(R.layout.trainingprogress_card, null, false);
            TextView title = (TextView) mChartFooter.findViewById(R.id.training_title);
            title.setText(R.string.charts_kdr);
            mChartFooter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Analytics.logTapProgressChart(getActivity());
                    startActivity(new Intent(getActivity(), KDChartActivity.class));
                }
            });
        }

        mSessionDoneFooter = inflater.inflate(R.layout.plan_session_done_footer, null, false);
        mSessionDoneFooter.findViewById(R.id.button_start_now).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSessionDoneFooter.setVisibility(View.GONE);
                Analytics.logRetentionEvent(getActivity(), R.string.event_action_training_plan, R.string.event_label_plan_start_now, true);
                startNewTrainingSession();
            }
        });
        // Starts hidden; setNextSession shows it once every task is completed or skipped.
        mSessionDoneFooter.setVisibility(View.GONE);

        return inflater.inflate(R.layout.plan_list, container, false);
    }

    /**
     * Footers are added before setAdapter so the list wraps the adapter with them, and they are
     * added as non-selectable so taps on them never reach onItemClick. The adapter starts empty,
     * with the loading indicator as the list's empty view, until fetchTasks fills it; getData
     * starts the subscription lookup that leads there.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        ArrayList<PlanTaskUserStatus> items = new ArrayList<>();
        mAdapter = new PlanTaskAdapter(getActivity(), items);
        if (mChartFooter != null) {
            mListView.addFooterView(mChartFooter, null, false);
        }
        mListView.addFooterView(mSessionDoneFooter, null, false);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
        mListView.setEmptyView(view.findViewById(android.R.id.empty));

        getData();
    }

    /**
     * Evaluates the freshly fetched session. Example with three tasks, completed, skipped and
     * completed, none updated today: allDone is true, allDoneAndNotSkipped is false and
     * dayHasPassed stays true. dayHasPassed turns false as soon as any task's update time matches
     * today, comparing only the day-of-year field.
     */
    private void setNextSession() {
        Calendar c = Calendar.getInstance();
        int today = c.get(Calendar.DAY_OF_YEAR);

        boolean allDone = true;
        boolean dayHasPassed = true;
        boolean allDoneAndNotSkipped = true;

        for (PlanTaskUserStatus t : mTasks) {
            c.setTime(t.getUpdatedAt());
            if (c.get(Calendar.DAY_OF_YEAR) == today) {
                dayHasPassed = false;
            }

            if (!t.isCompleted() && !t.isSkipped()) {
                allDone = false;
            }

            // True only if every task is completed and none is skipped, which is stricter than
            // allDone.
            if (!(t.isCompleted() && !t.isSkipped())) {
                allDoneAndNotSkipped = false;
            }
        }

        // completed state changed?
        if (mSessionWasCompleted != null && !mSessionWasCompleted && allDone) {
            Analytics.logRetentionEvent(getActivity(), R.string.event_action_training_plan, R.string.event_label_plan_session_completed, true);
            // bump the time when last training session was completed
            Preferences.setLastTrainingSessionCompleteTimeNow(getActivity());
        }

        // In the example of completed, skipped and completed, the completion is logged above but
        // no reward is set here; two completed tasks would get both.
        if (mSessionWasCompleted != null && !mSessionWasCompleted && allDoneAndNotSkipped) {
            mBackend.setRewardDone(RewardTask.QUEST_FINISH_PLAN_TASKS.toString());
        }
        // Stored after both checks so they compare against the state of the previous fetch.
        mSessionWasCompleted = allDone;

        mSessionDoneFooter.setVisibility(allDone ? View.VISIBLE : View.GONE);

        // A task updated today means the next session opens at the coming midnight: tomorrow with
        // every time field zeroed. At 19:00 that is five hours ahead, shown as relative time in
        // the footer title.
        if (!dayHasPassed) {
            c = Calendar.getInstance();
            c.add(Calendar.DAY_OF_YEAR, 1);
            c.set(Calendar.HOUR_OF_DAY, 0);
            c.set(Calendar.MINUTE, 0);
            c.set(Calendar.SECOND, 0);
            c.set(Calendar.MILLISECOND, 0);

            PrettyTime pt = new PrettyTime();
            TextView label = (TextView) mSessionDoneFooter.findViewById(R.id.title);
            label.setText(getString(R.string.plan_session_available_in, pt.format(c)));
        } else if (allDone){
            // this day has passed so start a new training session,
            // but only if all tasks are completed or skipped.
            startNewTrainingSession();
        }

        // Runs after every evaluation, whichever branch was taken.
        NotificationService.scheduleAlarm(getActivity());
    }

    /**
     * Empties the visible list at once, then archives every task of the finished session and saves
     * them all in one batch. The new list is requested only from the save callback, so the fetch
     * starts after the save has finished.
     */
    private void startNewTrainingSession() {
        mAdapter.clear();
        mAdapter.notifyDataSetChanged();

        for (PlanTaskUserStatus t : mTasks) {
            t.archive();
        }

        // store the archived tasks
        ParseObject.saveAllInBackground(mTasks, new SaveCallback() {
            @Override
            public void done(ParseException e) {
                // when we're done saving, fetch a whole new list of upcoming tasks.
                fetchTasks();
            }
        });
    }

    /**
     * Returns without effect when there is no live activity. While an evaluation game is due, only
     * the card is shown and no request is made. Otherwise at most one request runs at a time;
     * mTasks takes any non-empty result even if the activity is gone, but the adapter and
     * setNextSession run only with a live activity. A null or empty result, including when the
     * query reports an error, opens the retry dialog.
     */
    private void fetchTasks() {
        if (getActivity() == null || getActivity().isFinishing()) {
            // no activity to show the tasks in
            return;
        }

        if (mPreferences.isEvaluationGameDue()) {
            setEvaluationCardState(true);
        } else {
            setEvaluationCardState(false);
            if (mFetching) return;
            mFetching = true;
            ParseDAO.getUpcomingPlanTasks(new FindCallback<PlanTaskUserStatus>() {
                @Override
                public void done(List<PlanTaskUserStatus> results, ParseException e) {
                    mFetching = false;
                    if (results != null && results.size() != 0) {
                        mTasks = results;
                        if (getActivity() != null && !getActivity().isFinishing()) {
                            mAdapter.clear();
                            mAdapter.addAll(results);
                            mAdapter.notifyDataSetChanged();
                            setNextSession();
                        }
                    } else {
                        // nothing fetched, offer a retry
                        showConnectionErrorDialog();
                    }
                }
            }, mTasks.size() == 0);
        }
    }

    /**
     * Retry runs fetchTasks again, with the same evaluation and in-flight checks; cancel finishes
     * the hosting activity.
     */
    private void showConnectionErrorDialog() {
        AsyncUiHelper.showRetryDialog(getActivity(), new AsyncUiHelper.RetryDialogListener() {
            @Override
            public void onRetryClicked() {
                fetchTasks();
            }

            @Override
            public void onCancelClicked() {
                getActivity().finish();
            }
        });
    }

    private void onSubscriptionSet(Date end) {
        // Stored before the activity check so onRenewClicked still has the date even when the
        // views were not updated. A sticky event comes at registration in onCreate, before the
        // views are bound; onViewCreated then loads the subscription itself.
        mSubscriptionEnd = end;
        if (getActivity() == null || getActivity().isFinishing() || mFooter == null) {
            return;
        }

        // Three footer states: ended gives red, the ended notice and the renew label; inside the
        // warning window chosen by PlanSubscriptionHelper gives red, a relative warning and the
        // extend label; otherwise green, second line hidden, extend label.
        DateFormat df = DateFormat.getDateInstance();
        mFooterText1.setText(getString(R.string.plan_sub_unlocked_until, df.format(end)));

        if (PlanSubscriptionHelper.hasEnded(end)) {
            mFooterText2.setText(R.string.plan_sub_has_ended);
            mFooterText2.setVisibility(View.VISIBLE);
            mFooter.setBackgroundColor(getResources().getColor(R.color.red));
            mFooterRenewButton.setText(R.string.plan_sub_renew);
        } else if (PlanSubscriptionHelper.shouldWarn(end)) {
            PrettyTime pt = new PrettyTime();
            mFooterText2.setText(getString(R.string.plan_sub_warning, pt.format(end)));
            mFooter.setBackgroundColor(getResources().getColor(R.color.red));
            mFooterText2.setVisibility(View.VISIBLE);
            mFooterRenewButton.setText(R.string.plan_sub_extend);
        } else {
            mFooter.setBackgroundColor(getResources().getColor(R.color.green));
            mFooterText2.setVisibility(View.GONE);
            mFooterRenewButton.setText(R.string.plan_sub_extend);
        }

        mFooter.setVisibility(View.VISIBLE);

        // Tasks load only for a running subscription. Because the loading indicator is also the
        // list's empty view, it stays visible until the adapter gets items.
        if (!PlanSubscriptionHelper.hasEnded(end)) {
            // display loading indicator and fetch the tasks
            mLoadingIndicator.setVisibility(View.VISIBLE);
            fetchTasks();
        } else {
            // no sub, no plan for you
            mLoadingIndicator.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * EventBus finds this method by its name and parameter type and calls it on the main thread,
     * so the views can be changed directly.
     */
    public void onEventMainThread(SubscriptionChangedEvent event) {
        onSubscriptionSet(event.date);
    }

    /**
     * Injection comes first because onCreateView reads mPreferences. Registering as sticky
     * delivers the latest SubscriptionChangedEvent at once, before the views exist.
     */
    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MapleApplication.get(getActivity()).inject(this);
        EventBus.getDefault().registerSticky(this);
    }

    /**
     * Pairs with the registration in onCreate, so events keep arriving until the fragment is
     * destroyed.
     */
    @Override public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override public void onResume() {
        super.onResume();
    }

    /**
     * Only success has an effect; on failure the screen stays as it was, with no task fetch.
     */
    private void getData() {
        mBackend.getPlanSubscription(new Callback<Date>() {
            @Override
            public void success(Date date, Response response) {
                onSubscriptionSet(date);
            }

            @Override
            public void failure(RetrofitError error) {

            }
        });
    }

    /**
     * Runs for any request and result code, re-reading the subscription, which also refetches
     * tasks while it is still running.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        getData();
    }

    /**
     * Sends the stored end date as milliseconds along with the plan subscription type;
     * mSubscriptionEnd comes from onSubscriptionSet.
     */
    @OnClick(R.id.subscription_footer) void onRenewClicked() {
        Analytics.logRevenueEvent(getActivity(), R.string.event_action_training_plan, R.string.event_label_plan_extend, true);
        Intent subscribe = new Intent(getActivity(), RenewSubscriptionActivity.class);
        subscribe.putExtra("RenewSubscriptionAdapter.EXTRA_SUB_END", mSubscriptionEnd.getTime());
        subscribe.putExtra("RenewSubscriptionAdapter.EXTRA_SUB_TYPE", SubscriptionChangedEvent.TYPE_PLAN);
        startActivityForResult(subscribe, REQUEST_RENEW_SUBSCRIPTION);
    }

    /**
     * getItemAtPosition is asked of the list, not the adapter, so positions count the list's own
     * rows. Completed and skipped tasks ignore taps; an open task opens its detail by object id,
     * and the result refreshes the plan.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        PlanTaskUserStatus item = (PlanTaskUserStatus) mListView.getItemAtPosition(position);
        if (item.isCompleted() || item.isSkipped()) {
            return;
        }

        Analytics.logRetentionEvent(getActivity(), R.string.event_action_training_plan, R.string.event_label_plan_tap_on_exercise, true);
        Intent task = new Intent(getActivity(), PlanTaskDetailActivity.class);
        task.putExtra("EXTRA_PLANTASKSTATUS_ID", item.getObjectId());
        startActivityForResult(task, REQUEST_OPEN_TASK);
    }

    /**
     * The card and the list are never shown together.
     */
    private void setEvaluationCardState(boolean showEvaluation) {
        mEvaluationCard.setVisibility(showEvaluation ? View.VISIBLE : View.GONE);
        mListView.setVisibility(!showEvaluation ? View.VISIBLE : View.GONE);
    }

    /**
     * On return, onActivityResult runs getData, and fetchTasks shows the list again once no
     * evaluation game is due.
     */
    @OnClick(R.id.plan_real_deal_card) void onEvaluationCardClicked() {
        Intent intent = new Intent(getActivity(), LogGameActivity.class);
        intent.putExtra("EXTRA_IS_SCHEDULED", true);
        startActivityForResult(intent, REQUEST_LOG_GAME);
    }
}
