/*
 * Robolectric tests walk the training screens against the trainings that the server's /appdata
 * returns, and compare what each screen shows with that JSON by position, so every screen must
 * keep the server's order. The path runs from the home entry to the training cards, then a card's
 * tutorial list, then a tutorial's task rows, where taps and timer runs add points. The progress
 * screen, launched anew, then reads those points back from the device. The helpers pull texts out
 * of cards and rows by view id, and the started and completed counters in Preferences carry state
 * from the taps to the later checks.
 */
package maple.training;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mapleapps.android.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import maple.AppTest;
import maple.data.Preferences;
import maple.data.model.Training;
import maple.ui.main.MainActivity;
import maple.ui.myprogress.TrainingProgressListActivity;
import maple.ui.training.traininglist.TrainingListActivity;
import maple.ui.training.tutorialdetail.TutorialDetailActivity;
import maple.ui.training.tutoriallist.TutorialListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

public class TrainingsTest extends AppTest {

    /** The trainings as the stand-in server serves them to this device user. */
    private static JsonArray serverTrainings() throws Exception {
        // The trainings come from a real HTTP request, so each call reflects whatever the server
        // holds at that moment.
        return JsonParser.parseString(http("GET", api() + "/appdata", null)).getAsJsonObject()
                .getAsJsonArray("trainings");
    }

    private static List<String> texts(ViewGroup group, int id) {
        List<String> result = new ArrayList<String>();
        for (int i = 0; i < group.getChildCount(); i++) {
            // findViewById searches the whole subtree of each child, and children without that id
            // are skipped, so the list holds only the cards that have a title, in child order.
            TextView text = (TextView) group.getChildAt(i).findViewById(id);
            if (text != null) result.add(text.getText().toString());
        }
        return result;
    }

    /** The cards' container inside the fragment (the activity's own frame has the same id). */
    private static LinearLayout cards(Activity trainings) {
        // The first lookup finds the fragment placed in the activity's container, and the second
        // searches that fragment's view, so the activity's own frame with the same id is not
        // returned.
        return (LinearLayout) trainings.getFragmentManager().findFragmentById(R.id.container)
                .getView().findViewById(R.id.container);
    }

    private static View taskRow(Activity detail, int index) {
        return ((ViewGroup) detail.findViewById(R.id.tutorial_tasks)).getChildAt(index);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void homeToTrainingsToTutorialAndProgressShowsAdvancedTask() throws Exception {
        // home -> trainings: one card per training of the server
        final TrainingListActivity trainings = tapEntry(openHome(), R.string.main_entry_trainings,
                TrainingListActivity.class);
        final LinearLayout cards = cards(trainings);
        JsonArray served = serverTrainings();
        // The titles are compared by index below, so the number of cards must first equal the
        // number of served trainings.
        idleUntil(() -> texts(cards, R.id.card_title).size() == served.size());
        for (int i = 0; i < served.size(); i++) {
            assertEquals(served.get(i).getAsJsonObject().get("title").getAsString(),
                    texts(cards, R.id.card_title).get(i));
        }

        // a training's tutorials
        cards.getChildAt(0).performClick();
        ActivityController<TutorialListActivity> tutorialsController =
                nextController(trainings, TutorialListActivity.class);
        TutorialListActivity tutorials = tutorialsController.get();
        JsonObject training = served.get(0).getAsJsonObject();
        JsonObject tutorial = training.getAsJsonArray("tutorials").get(0).getAsJsonObject();
        ListView list = (ListView) tutorials.findViewById(android.R.id.list);
        // Running the main looper's pending work lets the list fill its adapter before the count
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(training.getAsJsonArray("tutorials").size(), list.getAdapter().getCount());
        // Passing null as the recycled view makes the adapter build a fresh row, so the row can be
        // read without a layout pass.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals(tutorial.get("title").getAsString(), text(row, R.id.card_subtitle));
        assertEquals(tutorials.getString(R.string.points, 0), text(row, R.id.card_points));

        // one tutorial with its tasks; a counted task goes up by one per tap
        list.performItemClick(row, 0, 0);
        TutorialDetailActivity detail = next(tutorials, TutorialDetailActivity.class);
        JsonArray tasks = tutorial.getAsJsonArray("tasks");
        assertEquals(tasks.size(), ((ViewGroup) detail.findViewById(R.id.tutorial_tasks)).getChildCount());
        // If task 0 has a positive completeCount it is the counted task; otherwise index 1 is
        // taken, and the test relies on it being counted.
        int counted = tasks.get(0).getAsJsonObject().get("completeCount").getAsInt() > 0 ? 0 : 1;
        JsonObject task = tasks.get(counted).getAsJsonObject();
        View taskRow = taskRow(detail, counted);
        assertEquals(task.get("title").getAsString(), text(taskRow, R.id.title));
        taskRow.findViewById(R.id.button_advance).performClick();
        // Integer division gives the points for one tap, for example totalPoints 30 over
        // completeCount 3 gives 10, and the assertion below needs that result to be above zero.
        int points = task.get("totalPoints").getAsInt() / task.get("completeCount").getAsInt();
        assertTrue(points > 0);
        assertEquals(detail.getString(R.string.points, points), text(taskRow, R.id.points));
        // After one tap the status reads as taps out of completeCount, for example "1/3".
        assertEquals("1/" + task.get("completeCount").getAsInt(), text(taskRow, R.id.task_status));
        // The first tap on any task counts the training as started, once.
        assertEquals(1, Preferences.getTrainingsStartedCount(detail));

        // back in the tutorial list the tutorial shows the points reached
        tutorialsController.pause().resume();
        row = list.getAdapter().getView(0, null, list);
        assertEquals(tutorials.getString(R.string.points, points), text(row, R.id.card_points));

        // the progress screen, opened anew, reads them from the device
        final TrainingProgressListActivity progress = launch(TrainingProgressListActivity.class);
        final ListView progressList = (ListView) progress.findViewById(android.R.id.list);
        // Position 0 is not a training, so the first training sits at position 1 and the count
        // must be above 1 before it can be read.
        idleUntil(() -> progressList.getAdapter() != null && progressList.getAdapter().getCount() > 1);
        Training first = (Training) progressList.getItemAtPosition(1);
        assertEquals(training.get("title").getAsString(), first.getTitle());
        assertEquals(points, first.getMyPoints());
        progressList.performItemClick(null, 1, 0);
        View card = progressList.getAdapter().getView(1, null, progressList);
        assertEquals(progress.getString(R.string.points, points), text(card, R.id.training_points));
        // The first child of the tutorial container is the section for the first tutorial, which
        // is the one tapped above.
        View section = ((ViewGroup) card.findViewById(R.id.tutorial_container)).getChildAt(0);
        assertEquals(progress.getString(R.string.points, points), text(section, R.id.points));
    }

    @Test
    public void aTrainingWithoutTutorialsAndATutorialWithoutTasksHaveNoPoints() throws Exception {
        openHome();
        // the server's last training has no tutorials yet
        JsonArray served = serverTrainings();
        // The assertion fixes the precondition that the last served training has no "tutorials"
        // key at all.
        assertFalse(served.get(served.size() - 1).getAsJsonObject().has("tutorials"));
        final TrainingProgressListActivity progress = launch(TrainingProgressListActivity.class);
        final ListView progressList = (ListView) progress.findViewById(android.R.id.list);
        // One extra item comes before the trainings, so training i sits at position i + 1, and
        // with 3 trainings the count is 4 and the last training is at position 3.
        idleUntil(() -> progressList.getAdapter() != null && progressList.getAdapter().getCount() == 1 + served.size());
        View card = progressList.getAdapter().getView(served.size(), null, progressList);
        assertEquals(progress.getString(R.string.points, 0), text(card, R.id.training_points));

        JsonObject training = served.get(0).getAsJsonObject();
        // Only the local JSON copy loses the tutorial's tasks; it reaches the screen through the
        // intent extra, and the server is untouched.
        training.getAsJsonArray("tutorials").get(0).getAsJsonObject().remove("tasks");
        Intent intent = new Intent(progress, TutorialListActivity.class)
                .putExtra(TutorialListActivity.EXTRA_TRAINING_JSON, training.toString());
        // setup() runs create, start and resume, so the list exists when it is looked up.
        TutorialListActivity tutorials = Robolectric.buildActivity(TutorialListActivity.class, intent).setup().get();
        ListView list = (ListView) tutorials.findViewById(android.R.id.list);
        shadowOf(Looper.getMainLooper()).idle();
        View row = list.getAdapter().getView(0, null, list);
        assertEquals(tutorials.getString(R.string.points, 0), text(row, R.id.card_points));
    }

    @Test
    @Config(qualifiers = "w800dp-h1280dp")
    public void cardsOnALargeScreenBringNoToast() throws Exception {
        final TrainingListActivity trainings = tapEntry(openHome(), R.string.main_entry_trainings,
                TrainingListActivity.class);
        final int served = serverTrainings().size();
        idleUntil(() -> texts(cards(trainings), R.id.card_title).size() == served);
        // shownToastCount counts every toast shown during the test, so any toast raised while the
        // cards loaded fails it.
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void timedTaskCountsSecondsOnlyWhileItsTimerRuns() throws Exception {
        final MainActivity main = openHome();
        JsonObject tutorial = serverTrainings().get(0).getAsJsonObject().getAsJsonArray("tutorials").get(0).getAsJsonObject();
        JsonArray tasks = tutorial.getAsJsonArray("tasks");
        int timed = -1;
        for (int i = 0; i < tasks.size(); i++) {
            // The loop keeps overwriting the index, so the last task whose completeCount is zero
            // or less is the one taken as the timed task.
            if (tasks.get(i).getAsJsonObject().get("completeCount").getAsInt() <= 0) timed = i;
        }
        JsonObject task = tasks.get(timed).getAsJsonObject();
        int duration = task.get("timerDuration").getAsInt();

        Intent intent = new Intent(main, TutorialDetailActivity.class)
                .putExtra(TutorialDetailActivity.EXTRA_TUTORIAL_JSON, tutorial.toString());
        ActivityController<TutorialDetailActivity> controller =
                Robolectric.buildActivity(TutorialDetailActivity.class, intent).setup();
        View row = taskRow(controller.get(), timed);
        View button = row.findViewById(R.id.button_advance);

        button.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(3500, TimeUnit.MILLISECONDS);
        // Elapsed and total time both use minutes with two-digit seconds, so after 3.5 s of
        // running with a duration of 90 the text is "0:03 / 1:30", and the half second is cut off.
        assertEquals(String.format("0:03 / %d:%02d", duration / 60, duration % 60), text(row, R.id.task_status));
        button.performClick(); // pause
        shadowOf(Looper.getMainLooper()).idleFor(5, TimeUnit.SECONDS);
        // The trailing space makes the check match the elapsed part alone, which must not move
        // while the timer is paused.
        assertTrue(text(row, R.id.task_status).startsWith("0:03 "));

        button.performClick(); // runs again until the duration is reached, then stops
        // Idling ten seconds beyond the duration makes sure the end is reached; the elapsed value
        // must then stop at the duration.
        shadowOf(Looper.getMainLooper()).idleFor(duration + 10, TimeUnit.SECONDS);
        assertTrue(text(row, R.id.task_status).startsWith(String.format("%d:%02d ", duration / 60, duration % 60)));
        assertEquals(controller.get().getString(R.string.points, task.get("totalPoints").getAsInt()),
                text(row, R.id.points));
        // Once the timed task is finished, its button is disabled.
        assertFalse(button.isEnabled());
        assertEquals(1, Preferences.getTrainingsStartedCount(main));
        assertEquals(1, Preferences.getTrainingsCompletedCount(main));

        // kept on the device: a new screen of the same tutorial starts from there
        controller.pause().stop().destroy();
        TutorialDetailActivity again = Robolectric.buildActivity(TutorialDetailActivity.class, intent).setup().get();
        // The old row still shows its last text, which the new screen's row must repeat.
        assertEquals(text(row, R.id.task_status), text(taskRow(again, timed), R.id.task_status));
    }
}
