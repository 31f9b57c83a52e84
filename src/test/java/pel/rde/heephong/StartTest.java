/*
 * Robolectric start-up tests of MainActivity on a landscape tablet screen, with native graphics so
 * that drawing gives real pixels. The first test places the expansion file, starts the board
 * through Host, waits until the highlighted category has been scrolled into view, saves a
 * screenshot and checks the categories, item words, controls and selection shown. The second
 * builds the activity directly and tears it down while the opening view is still present. The
 * third skips the expansion file, so the board starts SampleDownloaderActivity, and its cancelled
 * result fed back must close the board before its main layout exists.
 */
package pel.rde.heephong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

/** The start: README's start command runs this. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-xlarge-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    @Test
    public void startShowsTheBoardWithCategory14() throws Exception {
        Host.placeExpansionFile();
        ActivityController<MainActivity> controller = Host.startBoard();
        MainActivity activity = controller.get();
        // The list scrolls the highlighted category into view a second after the board shows.
        Host.waitFor(() -> activity.findViewById(R.id.category_view_cc).findViewById(R.id.m_button) != null
                && ((View) highlighted(activity).getParent()).isShown()
                && ((ViewGroup) activity.findViewById(R.id.category_view_cc)).getChildAt(0).getScrollY() > 0);
        // Draws the whole decor view into an ARGB_8888 bitmap; NATIVE graphics mode is what makes
        // these pixels real.
        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // Writes to target/board.png relative to the working directory; the stream throws if that
        // folder does not exist.
        try (FileOutputStream out = new FileOutputStream(new File("target/board.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        // Category 14 must be the highlighted one, out of 18 category buttons.
        assertEquals(14, highlighted(activity).getInfo().id);
        assertEquals(18, Host.buttons(activity.findViewById(R.id.category_view_cc)).size());
        assertEquals(Arrays.asList("我", "你", "要", "不要", "去", "好", "謝謝", "你好", "再見", "是",
                "不是", "幫忙", "多啲", "完", "廁所"), Host.texts(Host.page(activity.findViewById(R.id.item_view_c))));
        assertTrue(Host.buttons(activity.findViewById(R.id.control_view_c)).size() == 3);
        assertTrue(Host.buttons(activity.findViewById(R.id.selected_view_c)).isEmpty());
        assertNotNull(activity.findViewById(R.id.button_to_setting));

        // Ends the lifecycle so the board's work is stopped before the next test.
        controller.pause().stop().destroy();
    }

    @Test
    public void leavingDuringTheOpeningViewClosesTheBoardWithoutError() throws Exception {
        Host.placeExpansionFile();
        // setup() runs create, start and resume without Host.startBoard, so the opening view is
        // still shown when the board is torn down.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        assertNotNull(controller.get().findViewById(R.id.open_app_view_top));
        controller.pause().stop().destroy();
    }

    @Test
    public void withoutTheExpansionFileTheDownloaderAnswersCancelledAndTheAppCloses() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(SampleDownloaderActivity.class.getName(), started.getComponent().getClassName());

        SampleDownloaderActivity downloader = Robolectric.buildActivity(SampleDownloaderActivity.class, started).setup().get();
        assertTrue(downloader.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(downloader).getResultCode());
        // Delivers the downloader's code to the board with null data, as the result of the intent
        // the board started.
        shadowOf(activity).receiveResult(started, shadowOf(downloader).getResultCode(), null);
        assertTrue(activity.isFinishing());
        // The board must finish without ever setting its main layout.
        assertNull(activity.findViewById(R.id.activity_main_root));
    }

    /**
     * Goes up two parents from each category button to its frame; a non-null highlight background
     * marks the chosen category, and null is returned when none is marked.
     */
    static PaulButton highlighted(MainActivity activity) {
        for (PaulButton button : Host.buttons(activity.findViewById(R.id.category_view_cc))) {
            FrameLayout frame = (FrameLayout) button.getParent().getParent();
            if (frame.findViewById(R.id.highlight_image_view).getBackground() != null)
                return button;
        }
        return null;
    }
}
