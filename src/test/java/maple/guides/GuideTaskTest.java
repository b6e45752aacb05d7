package maple.guides;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.mapleapps.android.R;

import maple.ui.guides.GuideChapterActivity;
import maple.ui.guides.GuideChapterListActivity;
import maple.ui.guides.GuideListActivity;
import maple.ui.training.task.CheckTaskDetailActivity;
import maple.ui.training.task.TimerService;
import maple.ui.training.task.TimerTaskDetailActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.robolectric.Shadows.shadowOf;

/** Practise the tasks of a guide chapter: progress goes to the server, completion to the quests. */
public class GuideTaskTest extends GuidesTestBase {

    /** Opens the given chapter of the weapon guide "Rifle basics". */
    GuideChapterActivity chapter(int pos) throws Exception {
        GuideListActivity list = openEntry(home(), R.string.main_entry_weapon_guides,
                GuideListActivity.class);
        final RecyclerView rows = (RecyclerView) list.findViewById(R.id.recyclerView);
        idleUntil(() -> rows.getChildCount() == 3);
        GuideBrowseBuyTest.card(rows, "Rifle basics").performClick();
        GuideChapterListActivity chapters = next(list, GuideChapterListActivity.class);
        ((LinearLayout) chapters.findViewById(R.id.container)).getChildAt(pos).performClick();
        return next(chapters, GuideChapterActivity.class);
    }

    /** The task card in the last section (the chapter's tasks) of a chapter. */
    static View taskCard(GuideChapterActivity chapter) {
        ViewGroup sections = (ViewGroup) chapter.findViewById(R.id.container);
        return ((ViewGroup) sections.getChildAt(sections.getChildCount() - 1)).getChildAt(0);
    }

    static JSONObject taskStatus(int id) throws Exception {
        return serverGet("/tasks/" + id + "/status").getJSONObject("body");
    }

    @Test
    public void checkedRepetitionsAreSavedWhenTheScreenIsLeft() throws Exception {
        GuideChapterActivity chapter = chapter(1);
        taskCard(chapter).performClick();
        ActivityController<CheckTaskDetailActivity> screen =
                nextController(chapter, CheckTaskDetailActivity.class);
        CheckTaskDetailActivity task = screen.get();
        for (int i = 0; i < 3; i++) {
            task.findViewById(R.id.button_main_action).performClick();
            shadowOf(Looper.getMainLooper()).idle(); // taps come one after another
        }
        assertEquals("3/10", GuideReadTest.text(task.getWindow().getDecorView(), R.id.timer));
        task.findViewById(R.id.toolbar_close_button).performClick();
        assertTrue(task.isFinishing());
        screen.pause().stop().destroy();
        idleUntil(() -> taskStatus(12).getInt("reachedAmount") == 3);
        assertEquals(30, taskStatus(12).getInt("reachedPoints"));
        // the chapter redraws the task's progress
        assertEquals("30/100 points", GuideReadTest.text(taskCard(chapter), R.id.card_points));
    }
}
