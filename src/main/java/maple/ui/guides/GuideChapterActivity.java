/*
 * Shows one chapter of a guide as a vertical stack of section views and sends taps on tasks and
 * videos to other screens. The guide arrives as JSON in the launching intent, or in saved state
 * after recreation, and the chapter is picked from it by index. onSaveInstanceState writes the
 * guide back, so task status changes carry over. Task status events update the matching task and
 * rebuild the sections when reached points change. onStart and onStop begin and end an app
 * indexing view action around the GoogleApiClient connection.
 */
package maple.ui.guides;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.youtube.player.YouTubeStandalonePlayer;
import com.google.gson.Gson;
import com.mapleapps.android.R;

import javax.inject.Inject;

import maple.Analytics;
import maple.MapleApplication;
import maple.data.model.guides.Guide;
import maple.data.model.guides.GuideChapter;
import maple.data.model.guides.GuideSection;
import maple.data.model.guides.Session;
import maple.data.model.guides.Task;
import maple.event.TaskStatusChangedEvent;
import maple.ui.BaseActivity;
import maple.ui.training.task.CheckTaskDetailActivity;
import maple.ui.training.task.TimerTaskDetailActivity;
import maple.util.ImageLoader;

public class GuideChapterActivity extends BaseActivity implements GuideSection.OnItemClickListener {

    /**
     * The same key holds the guide's Gson JSON both in the intent and in saved state.
     */
    public static final String EXTRA_GUIDE_JSON = "GuideChapterActivity.EXTRA_GUIDE_JSON";
    public static final String EXTRA_CATEGORY = "GuideChapterActivity.EXTRA_CATEGORY";
    /**
     * Index into the guide's chapter list, read with a default of 0.
     */
    public static final String EXTRA_CHAPTER_POS = "GuideChapterActivity.EXTRA_CHAPTER_POS";

    @Inject
    Gson mGson;

    @Inject
    ImageLoader imageLoader;

    @BindView(R.id.container)
    LinearLayout mContainer;

    private Guide mGuide;
    private GuideChapter mChapter;
    GoogleApiClient mGApiClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mGApiClient = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();


        if (savedInstanceState == null) {
            mGuide = mGson.fromJson(getIntent().getStringExtra(EXTRA_GUIDE_JSON), Guide.class);
        } else {
            // Saved state is used instead of the intent, so status updates applied by onEvent are
            // not replaced by the original JSON.
            mGuide = mGson.fromJson(savedInstanceState.getString(EXTRA_GUIDE_JSON), Guide.class);
        }

        // The chapter index always comes from the intent, and an index past the end of the list
        // throws.
        mChapter = mGuide.getChapters().get(getIntent().getIntExtra(EXTRA_CHAPTER_POS, 0));

        getSupportActionBar().setTitle(mGuide.getTitle());
        getSupportActionBar().setSubtitle(mChapter.getTitle());

        MapleApplication.get(this).inject(this);
        setContentView(R.layout.guides_chapter_detail);
        // Binding has to follow setContentView, because mContainer is looked up in that layout.
        ButterKnife.bind(this);

        setSectionViews();

    }

    @Override
    protected void onStart() {
        super.onStart();
        mGApiClient.connect();
        String title = getIndexTitle();
        // onStop builds an equal action from the same title and URIs, so its end call matches this
        // start.
        Action viewAction = Action.newAction(Action.TYPE_VIEW, title, getWebUri(), getAppUri());
        AppIndex.AppIndexApi.start(mGApiClient, viewAction);
    }

    @Override
    protected void onStop() {
        String title = getIndexTitle();
        Action viewAction = Action.newAction(Action.TYPE_VIEW, title, getWebUri(), getAppUri());
        // end is sent before disconnect, while the client is still connected.
        AppIndex.AppIndexApi.end(mGApiClient, viewAction);
        mGApiClient.disconnect();
        super.onStop();
    }

    private String getIndexTitle() {
        return "CSGO Guide - " + mGuide.getTitle();
    }

    private Uri getAppUri() {
        // Example: category map and guide id 7 give a URI under the app's package name that ends
        // in /guides/map/7.
        return Uri.parse("android-app://" + getPackageName() + "/csgoskills/guides/" + getIntent().getStringExtra(EXTRA_CATEGORY) + "/" + mGuide.getId());
    }

    private Uri getWebUri() {
        return null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private Session getSession() {
        // A chapter-level session overrides the guide's session, and null is returned when neither
        // has one.
        Session session = mGuide.getSession();
        if (mChapter.getSession() != null)
            session = mChapter.getSession();
        return session;
    }

    private void setSectionViews() {
        // Clearing first lets onEvent call this again without duplicating sections.
        mContainer.removeAllViews();

        LayoutInflater inflater = getLayoutInflater();

        // The first section gets true only when there is no session, and every later section gets
        // false.
        boolean first = getSession() == null;
        for (GuideSection s : mChapter.getSections()) {
            View v = s.addView(this, inflater, mContainer, mGuide, imageLoader, mGson, first, this);
            // A section may return null to add no view.
            if (v != null)
                mContainer.addView(v);
            first = false;
        }
    }

    /**
     * Looks up the task by id in this guide's own list. The status is copied even when the points
     * are unchanged, but only a change in reached points redraws the sections, and an event for a
     * task not in the guide does nothing.
     */
    public void onEvent(TaskStatusChangedEvent event) {
        boolean pointsChanged = false;
        for (Task t : mGuide.getTasks()) {
            if (t.getId() == event.task.getId()) {
                if (t.getStatus().getReachedPoints() != event.task.getStatus().getReachedPoints())
                    pointsChanged = true;
                t.setStatus(event.task.getStatus());
                break;
            }
        }
        if (pointsChanged)
            setSectionViews();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putString(EXTRA_GUIDE_JSON, mGson.toJson(mGuide));
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onTaskClicked(Task task) {

        int logLabelId = R.string.event_label_guide_other;
        // Any category other than weapon, practice or map logs the generic label.
        if (getIntent().getStringExtra(EXTRA_CATEGORY).equals("weapon")) {
            logLabelId = R.string.event_label_guide_weapon;
        } else if (getIntent().getStringExtra(EXTRA_CATEGORY).equals("practice")) {
            logLabelId = R.string.event_label_guide_practice;
        } else if (getIntent().getStringExtra(EXTRA_CATEGORY).equals("map")) {
            logLabelId = R.string.event_label_guide_map;
        }
        Analytics.logActivationEvent(this, R.string.event_action_click_guide_task, getString(logLabelId, task.getTitle()));

        Intent intent;
        // Only the exact winConditionType "timer" opens the timer screen, and every other type
        // opens the check screen.
        if (task.getWinConditionType().equals("timer")) {
            intent = new Intent(this, TimerTaskDetailActivity.class);
        } else {
            intent = new Intent(this, CheckTaskDetailActivity.class);
        }
        // The task is passed as Gson JSON together with the category, under plain string keys.
        intent.putExtra("EXTRA_TASK_JSON", mGson.toJson(task));
        intent.putExtra("EXTRA_SECTION", getIntent().getStringExtra(GuideChapterActivity.EXTRA_CATEGORY));
        startActivity(intent);

    }

    private void analyticsLogVideoClickEvent() {
        int logLabelId = R.string.event_label_guide_other;
        if (getIntent().getStringExtra(EXTRA_CATEGORY).equals("weapon")) {
            logLabelId = R.string.event_label_guide_weapon;
        } else if (getIntent().getStringExtra(EXTRA_CATEGORY).equals("practice")) {
            logLabelId = R.string.event_label_guide_practice;
        } else if (getIntent().getStringExtra(EXTRA_CATEGORY).equals("map")) {
            logLabelId = R.string.event_label_guide_map;
        }
        Analytics.logActivationEvent(this, R.string.event_action_click_guide_video, getString(logLabelId));
    }

    @Override
    public void onVideoClicked(GuideSection section) {
        analyticsLogVideoClickEvent();
        try {
            // The start offset is stored in seconds and scaled to milliseconds, so 15 becomes
            // 15000. If building or starting the player throws, the section's data URI is opened
            // in whatever app handles it.
            Intent intent = YouTubeStandalonePlayer.createVideoIntent(this, "YOUR_YOUTUBE_API_KEY", section.getVideoId(), section.getVideoIn() * 1000, true, false);
            startActivity(intent);
        } catch (Exception e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(section.getData())));
        }
    }

    @Override
    public void onVideoLongClicked(GuideSection section) {
        analyticsLogVideoClickEvent();
        // A long press skips the player and opens the section's data URI directly.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(section.getData())));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
