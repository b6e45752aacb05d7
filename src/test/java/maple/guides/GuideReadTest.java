/*
 * Tests reading a guide: from home to the weapon guides, then to the owned guide "Rifle basics",
 * its chapter list and a chapter. The tests check the chapter cards and the order of a chapter's
 * sections, then follow the video section to a YouTube player intent and an image section to a
 * full-screen zoomable view. chapters() is also the way into chapters for GuideTaskTest, and
 * text() reads a text view inside a given parent.
 */
package maple.guides;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.youtube.player.YouTubeStandalonePlayer;
import com.mapleapps.android.R;

import maple.AppTest;
import maple.ui.guides.GuideChapterActivity;
import maple.ui.guides.GuideChapterListActivity;
import maple.ui.guides.GuideListActivity;
import maple.ui.guides.ViewImageActivity;
import maple.ui.main.MainActivity;

import org.junit.Test;

import uk.co.senab.photoview.PhotoView;

/** Pick a chapter of a guide, read it, and view one of its images full screen. */
public class GuideReadTest extends AppTest {

    /** The chapters of the weapon guide "Rifle basics", reached from home. */
    static GuideChapterListActivity chapters(MainActivity main) throws Exception {
        GuideListActivity list = tapEntry(main, R.string.main_entry_weapon_guides,
                GuideListActivity.class);
        final RecyclerView rows = (RecyclerView) list.findViewById(R.id.recyclerView);
        // Rifle basics needs no purchase, so the tap leads straight to its chapter list.
        idleUntil(() -> rows.getChildCount() == 3);
        // card() only sees laid-out rows, hence the wait for three children above.
        GuideBrowseBuyTest.card(rows, "Rifle basics").performClick();
        return next(list, GuideChapterListActivity.class);
    }

    @Test
    public void aGuidesChaptersOpenWithTheirSections() throws Exception {
        GuideChapterListActivity chapterList = chapters(openHome());
        LinearLayout cards = (LinearLayout) chapterList.findViewById(R.id.container);
        // Each chapter is one card in the container, in the guide's order.
        assertEquals(2, cards.getChildCount());
        assertEquals("The basics", text(cards.getChildAt(0), R.id.card_title));
        // The points show progress over the chapter's total; nothing is practised yet, so 0 of 50.
        assertEquals("0/50 points", text(cards.getChildAt(0), R.id.card_points));

        cards.getChildAt(1).performClick();
        GuideChapterActivity chapter = next(chapterList, GuideChapterActivity.class);
        // The chapter screen takes its chapter's title as the action bar subtitle.
        assertEquals("Going further", chapter.getSupportActionBar().getSubtitle());
        LinearLayout sections = (LinearLayout) chapter.findViewById(R.id.container);
        // headline, gallery, video, text, tasks
        assertEquals(5, sections.getChildCount());
        assertEquals("Going further", text(sections.getChildAt(0), R.id.text));
        final GridLayout gallery = (GridLayout) sections.getChildAt(1);
        // The gallery's images arrive after the screen opens, so the test waits for all three.
        idleUntil(() -> gallery.getChildCount() == 3);
        assertEquals("Rifle basics: ten clean rounds",
                text(sections.getChildAt(4), R.id.card_title));

        sections.getChildAt(2).performClick();
        Intent video = shadowOf(chapter).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, video.getAction());
        // The video section hands its id to the YouTube standalone player.
        assertEquals("guide-1", video.getStringExtra(YouTubeStandalonePlayer.EXTRA_VIDEO_ID));
        // the section starts 30 s into the video
        assertEquals(30000, video.getIntExtra(YouTubeStandalonePlayer.EXTRA_START_TIME_MILLIS, 0));
    }

    @Test
    public void anImageOpensFullScreenAndZooms() throws Exception {
        GuideChapterListActivity chapterList = chapters(openHome());
        ((LinearLayout) chapterList.findViewById(R.id.container)).getChildAt(0).performClick();
        GuideChapterActivity chapter = next(chapterList, GuideChapterActivity.class);
        LinearLayout sections = (LinearLayout) chapter.findViewById(R.id.container);
        // headline, text, image, table, tasks
        assertEquals(5, sections.getChildCount());
        // Reads the key cell of the table's second row (index 1).
        assertEquals("Difficulty", text(((LinearLayout) sections.getChildAt(3)
                .findViewById(R.id.table_container)).getChildAt(1), R.id.table_key));

        sections.getChildAt(2).performClick();
        ViewImageActivity image = next(chapter, ViewImageActivity.class);
        final PhotoView zoom = (PhotoView) image.findViewById(R.id.zoom_image);
        assertEquals(View.VISIBLE, zoom.getVisibility());
        // Waits until the image has been loaded into the view before checking zoom.
        idleClockUntil(() -> zoom.getDrawable() != null);
        assertTrue(zoom.canZoom());
        zoom.setScale(2f);
        // The scale is a float, so a small tolerance is allowed.
        assertEquals(2f, zoom.getScale(), 0.01f);
    }

    /**
     * Throws if the id is missing under the parent or is not a TextView.
     */
    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
