/*
 * Shows one guide's chapters as progress cards and opens the chapter that is tapped. The guide
 * travels as JSON and is parsed with the injected Gson; it comes from the launching intent on
 * first creation and from the saved state after recreation. Each card shows reached and total
 * points, and the chapter computes both against the whole guide. When onEvent receives a changed
 * task status, it copies the status into the matching task of this guide and rebuilds every card.
 * That updated guide is the one that gets saved and passed on to the chapter screen.
 */
package maple.ui.guides;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.danh32.fontify.TextView;
import com.google.gson.Gson;
import com.mapleapps.android.R;

import java.util.List;

import javax.inject.Inject;

import maple.data.model.guides.Guide;
import maple.data.model.guides.GuideChapter;
import maple.data.model.guides.Task;
import maple.event.TaskStatusChangedEvent;
import maple.ui.BaseActivity;

/**
 * Lists the chapters of one guide, each with the points reached in its tasks; a tap opens the
 * chapter in GuideChapterActivity.
 */
public class GuideChapterListActivity extends BaseActivity {

    public static final String EXTRA_GUIDE_JSON = "GuideChapterListActivity.EXTRA_GUIDE_JSON";
    public static final String EXTRA_CATEGORY = "GuideChapterListActivity.EXTRA_CATEGORY";

    @Inject
    Gson mGson;

    private Guide mGuide;
    private LinearLayout mContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // After recreation the saved JSON takes precedence over the intent, so status changes
        // received by onEvent survive a rotation.
        mGuide = mGson.fromJson(savedInstanceState == null
                ? getIntent().getStringExtra(EXTRA_GUIDE_JSON)
                : savedInstanceState.getString(EXTRA_GUIDE_JSON), Guide.class);
        getSupportActionBar().setTitle(mGuide.getTitle());

        setContentView(R.layout.guides_chapter_detail);
        mContainer = (LinearLayout) findViewById(R.id.container);
        setChapterViews();
    }

    private void setChapterViews() {
        // Old cards are removed first because onEvent calls this method again; without this step a
        // second set of cards would be appended.
        mContainer.removeAllViews();
        LayoutInflater inflater = getLayoutInflater();
        List<GuideChapter> chapters = mGuide.getChapters();
        for (int i = 0; i < chapters.size(); i++) {
            GuideChapter chapter = chapters.get(i);
            View card = inflater.inflate(R.layout.guides_task_card, mContainer, false);
            card.setBackgroundResource(R.drawable.card_bg_orange);
            ((TextView) card.findViewById(R.id.card_title)).setText(chapter.getTitle());
            // Each chapter needs the guide to compute its points. Example: with reached 3 and
            // total 10, the bar gets max 10 and progress 3 and so shows 30%.
            int reached = chapter.getReachedPoints(mGuide);
            int total = chapter.getWinContditionPoints(mGuide);
            ((TextView) card.findViewById(R.id.card_points)).setText(
                    getString(R.string.points_reached, reached, total));
            ProgressBar progress = (ProgressBar) card.findViewById(R.id.card_progress);
            progress.setMax(total);
            progress.setProgress(reached);
            // The loop index i keeps changing, so the anonymous listener captures this final copy
            // and opens the chapter it was made for.
            final int pos = i;
            card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openChapter(pos);
                }
            });
            mContainer.addView(card);
        }
    }

    private void openChapter(int pos) {
        Intent intent = new Intent(this, GuideChapterActivity.class);
        // The chapter screen receives the whole current guide, including statuses updated by
        // onEvent, along with the category this screen got and the tapped index.
        intent.putExtra(GuideChapterActivity.EXTRA_GUIDE_JSON, mGson.toJson(mGuide));
        intent.putExtra(GuideChapterActivity.EXTRA_CATEGORY,
                getIntent().getStringExtra(EXTRA_CATEGORY));
        intent.putExtra(GuideChapterActivity.EXTRA_CHAPTER_POS, pos);
        startActivity(intent);
    }

    /** Keeps the chapters' progress in step with the tasks practised from them. */
    public void onEvent(TaskStatusChangedEvent event) {
        // If this guide has no task with that id, getTask yields null and nothing is updated or
        // redrawn.
        Task task = mGuide.getTask(event.task.getId());
        if (task != null) {
            task.setStatus(event.task.getStatus());
            setChapterViews();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The guide is saved with its current statuses so that onCreate restores it instead of the
        // intent's original copy.
        outState.putString(EXTRA_GUIDE_JSON, mGson.toJson(mGuide));
        super.onSaveInstanceState(outState);
    }
}
