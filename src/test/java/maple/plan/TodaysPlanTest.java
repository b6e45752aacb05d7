package maple.plan;

import static org.junit.Assert.assertEquals;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import com.mapleapps.android.R;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import maple.data.model.PlanTaskUserStatus;
import maple.ui.plan.PlanActivity;

import org.junit.Test;

public class TodaysPlanTest extends PlanTestBase {

    @Test
    public void homeOpensThePlanWithOneTaskPerCategoryFromParse() throws Exception {
        PlanActivity plan = openPlanWithTrial();

        Set<String> onScreen = new HashSet<>();
        for (int i = 0; i < taskCount(plan); i++) {
            onScreen.add(((PlanTaskUserStatus) list(plan).getItemAtPosition(i)).getPlanTask().getCategory());
        }
        Thread.sleep(3000);
        shadowOf(getMainLooper()).idle();
        for (int i = 0; i < taskCount(plan); i++) System.out.println("screen id " + ((PlanTaskUserStatus) list(plan).getItemAtPosition(i)).getObjectId());
        List<PlanTaskUserStatus> onServer = statusesOnServer();
        System.out.println("server " + onServer.size() + " screen " + onScreen);
        for (PlanTaskUserStatus s : onServer) System.out.println(s.getObjectId() + " " + s.getPlanTask().getCategory() + " " + s.getPlanTask().getTitle());
        assertEquals(4, onScreen.size());
    }
}
