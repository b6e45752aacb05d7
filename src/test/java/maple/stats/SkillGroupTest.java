/*
 * Checks the skill group prompt on the stats overview. There is no prompt before Steam sign-in;
 * after sign-in a dialog offers 19 groups. The chosen group is stored, shown preselected when the
 * dialog opens again, and a later refresh does not ask again.
 */
package maple.stats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.Spinner;

import com.mapleapps.android.R;

import maple.ui.stats.overview.SkillGroupDialogActivity;
import maple.ui.stats.overview.StatsOverviewActivity;

import org.junit.Test;

public class SkillGroupTest extends StatsAppTest {

    @Test
    public void theSkillGroupChosenIsKept() throws Exception {
        StatsOverviewActivity stats = openStatsFromHome();
        // Without Steam sign-in the overview starts no activity, so no prompt appears.
        assertNull(shadowOf(stats).peekNextStartedActivity()); // not asked without Steam
        signInWithSteam(stats, AVA);
        stats.onRefresh();
        idleUntil(() -> loaded(stats) && rows(stats).size() == 8);

        SkillGroupDialogActivity dialog = next(stats, SkillGroupDialogActivity.class);
        Spinner groups = (Spinner) dialog.findViewById(R.id.skill_dialog_spinner);
        // Choosing position 10 of the 19 groups and pressing Set ends the dialog with RESULT_OK.
        assertEquals(19, groups.getCount());
        groups.setSelection(10);
        dialog.findViewById(R.id.action_set).performClick();
        assertTrue(dialog.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(dialog).getResultCode());

        // kept: shown again as chosen, and not asked again before more matches are played
        SkillGroupDialogActivity again = launch(SkillGroupDialogActivity.class);
        // A new dialog opens with the stored choice, position 10, already selected.
        assertEquals(10, ((Spinner) again.findViewById(R.id.skill_dialog_spinner)).getSelectedItemPosition());
        stats.onRefresh();
        idleUntil(() -> loaded(stats));
        // After another refresh, no activity has been started, so the prompt was not shown again.
        assertNull(shadowOf(stats).peekNextStartedActivity());
    }
}
