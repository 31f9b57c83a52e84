/*
 * Robolectric tests that drive MainActivity in a landscape xlarge mdpi configuration. Before each
 * test the expansion file is placed and the record of played sounds is reset. Each test then
 * launches the board through Host.startBoard. Helpers find category buttons by id, word buttons on
 * the page currently shown, the strip's texts and the control bar buttons. Sounds are checked as
 * file@offset entries in Host.played, and Host.play advances the main looper 300 ms, the duration
 * the media info provider reports, so that the next tap is not made while a sound is still
 * playing.
 */
package pel.rde.heephong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Jobs 2 to 5: categories, pages, picking words and the strip, on the running board. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-xlarge-land-mdpi")
public class BoardTest {
    /**
     * This is null until start() runs. The image cache test never starts the board and uses the
     * application context instead.
     */
    private MainActivity activity;

    @Before
    public void placeExpansionFile() throws Exception {
        // Besides copying the file, this clears Host.played and installs the provider that records
        // every prepared data source, so each test sees only its own plays.
        Host.placeExpansionFile();
    }

    private void start() {
        activity = Host.startBoard().get();
    }

    private CategoryView categories() {
        // The category container's first child is the CategoryView itself.
        return (CategoryView) ((ViewGroup) activity.findViewById(R.id.category_view_cc)).getChildAt(0);
    }

    /**
     * The button is matched by its ItemInfo id rather than its position, so lookups still work
     * after reordering. A missing id fails the test and names the id.
     */
    private PaulButton category(int id) {
        for (PaulButton button : Host.buttons(categories()))
            if (button.getInfo().id == id)
                return button;
        throw new AssertionError("no category " + id);
    }

    private PaulButton word(String text) {
        // Only the page whose left edge equals the pager's scroll position is searched, so a word
        // on another page counts as missing.
        for (PaulButton button : Host.buttons(Host.page(activity.findViewById(R.id.item_view_c))))
            if (button.getText().toString().equals(text))
                return button;
        throw new AssertionError("no word " + text);
    }

    private List<String> words() {
        return Host.texts(Host.page(activity.findViewById(R.id.item_view_c)));
    }

    private List<String> strip() {
        return Host.texts(activity.findViewById(R.id.selected_view_c));
    }

    /**
     * The control bar's first child holds the buttons in order. These tests use index 0 for speak
     * all, 1 for delete and 2 for clear.
     */
    private void control(int index) {
        ((ViewGroup) ((ViewGroup) activity.findViewById(R.id.control_view_c)).getChildAt(0))
                .getChildAt(index).findViewById(R.id.m_button).performClick();
    }

    private void showCategory(int id, String firstWord) {
        category(id).performClick();
        // The grid fills asynchronously, so the looper is run until the expected first word
        // appears.
        Host.waitFor(() -> words().contains(firstWord));
    }

    @Test
    public void tappingCategoryHighlightsItShowsItsFirstPageAndIsRemembered() {
        start();
        // Turning to page 1 first shows that the category tap goes back to the category's first
        // page.
        swipeLeft();
        category(2).performClick();
        Host.waitFor(() -> words().contains("飯"));

        assertEquals(Arrays.asList("飯", "蘋果", "麵包"), words());
        assertEquals(2, StartTest.highlighted(activity).getInfo().id);
        // The tapped category is written to the database as the last category.
        assertEquals(2, new HeepHongDatabaseHelper(activity).getLastCategoryID());
    }

    @Test
    public void aCategoryListMadeWithItsCallbackListsTheCategoriesAndPassesTaps() {
        start();
        ArrayList<ItemInfo> tapped = new ArrayList<ItemInfo>();
        // The callback receives the action and the ItemInfo, and only the ItemInfo is kept to
        // compare with the tapped button.
        CategoryView list = new CategoryView(activity, (action, info) -> tapped.add(info));
        list.setItems(new HeepHongDatabaseHelper(activity).getCategoryItemInfo());
        // The list holds 18 categories, each one a child of the list's first child.
        assertEquals(18, ((ViewGroup) list.getChildAt(0)).getChildCount());
        PaulButton first = list.findViewById(R.id.m_button);
        first.performClick();
        assertEquals(Arrays.asList(first.getInfo()), tapped);
    }

    @Test
    public void recyclingTheImageCacheSkipsAMissingImage() {
        ImageManager images = new ImageManager(RuntimeEnvironment.getApplication());
        // A missing asset gives null, and recycleBitmaps must then still recycle the cached bitmap
        // that did load.
        assertNull(images.getBitmap("img/none.png"));
        Bitmap shown = images.getBitmap("img/item_add.png");
        images.recycleBitmaps();
        assertTrue(shown.isRecycled());
    }

    @Test
    public void arrowsScrollTheListByOneButtonAndFade() {
        start();
        CategoryView list = categories();
        // The list scrolls down after launch, so the test waits until that scroll has happened
        // before measuring.
        Host.waitFor(() -> list.getScrollY() > 0);
        Button up = activity.findViewById(R.id.up_indicate);
        Button down = activity.findViewById(R.id.down_indicate);
        // One button's step is the height of the row two levels above the button.
        int button = ((View) category(14).getParent().getParent()).getHeight();
        int before = list.getScrollY();

        up.performClick();
        // Sixty 16 ms frames let the smooth scroll finish before scrollY is read.
        Host.frames(activity);
        assertEquals(before - button, list.getScrollY());
        down.performClick();
        Host.frames(activity);
        assertEquals(before, list.getScrollY());
        // The up arrow is fully shown while the list is not at its top.
        assertEquals(1f, up.getAlpha(), 0);

        list.scrollTo(0, 0);
        // computeScroll is called directly so that the arrows are updated without a frame. At 0
        // the up arrow fades to 0 and the down arrow stays at 1.
        list.computeScroll();
        assertEquals(0f, up.getAlpha(), 0);
        assertEquals(1f, down.getAlpha(), 0);
    }

    private void swipeLeft() {
        ViewPager pager = ((ItemView) ((ViewGroup) activity.findViewById(R.id.item_view_c)).getChildAt(0)).mPager;
        long t = SystemClock.uptimeMillis();
        float y = pager.getHeight() / 2f;
        // The swipe starts at 90% of the width and moves 8% per 20 ms step. After ten steps it
        // reaches 10%, and the finger lifts there at 220 ms: a leftward fling to the next page.
        float x = pager.getWidth() * 0.9f;
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++)
            pager.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE,
                    x - i * pager.getWidth() * 0.08f, y, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP,
                x - pager.getWidth() * 0.8f, y, 0));
        // The frames let the pager's settle animation finish, so the new page is laid out under
        // the pager's scroll position.
        Host.frames(activity);
    }

    @Test
    public void swipingTurnsThePageAndTheDotFollows() {
        start();
        CirclePageIndicator dots = activity.findViewById(R.id.indicator);
        // mCurrentPage has no getter, so it is read by reflection.
        assertEquals(0, (int) ReflectionHelpers.getField(dots, "mCurrentPage"));

        swipeLeft();

        // The indicator's page follows the swipe, and the grid shows the second page's words.
        assertEquals(1, (int) ReflectionHelpers.getField(dots, "mCurrentPage"));
        assertEquals(Arrays.asList("對唔住", "唔該", "等等"), words());
    }

    @Test
    public void pickedWordGoesToTheStripAndPlaysItsSoundAndTapsWaitForIt() throws Exception {
        start();
        word("我").performClick();
        // The second tap comes while 我 is still playing, so it is dropped: the strip keeps one
        // word and only one sound was played.
        word("你").performClick();

        assertEquals(Arrays.asList("我"), strip());
        assertEquals(Arrays.asList(Host.entry("audio/common/i.wav")), Host.played);
        // Once the 300 ms sound has ended, the same tap is accepted.
        Host.play();
        word("你").performClick();
        assertEquals(Arrays.asList("我", "你"), strip());
        assertEquals(Host.entry("audio/common/you.wav"), Host.played.get(1));
    }

    @Test
    public void seventhWordPlaysTheFullSoundInstead() throws Exception {
        start();
        // Seven words are tapped and each one's sound is allowed to finish before the next tap.
        for (String text : Arrays.asList("我", "你", "不要", "好", "謝謝", "你好", "再見")) {
            word(text).performClick();
            Host.play();
        }

        // The strip holds six words, so the seventh is not added.
        assertEquals(Arrays.asList("我", "你", "不要", "好", "謝謝", "你好"), strip());
        assertEquals(7, Host.played.size());
        // Instead of the word's sound, the seventh tap plays full.wav from the app's assets in the
        // APK.
        assertEquals(Host.asset("full.wav"), Host.played.get(6));
    }

    @Test
    public void linkedWordSwitchesTheBoardExceptWhileTheOwnWordSetIsShown() throws Exception {
        start();
        // 要 is linked to category 2, so tapping it switches the board to that category, whose
        // first word is 飯.
        word("要").performClick();
        Host.waitFor(() -> words().contains("飯"));
        assertEquals(2, StartTest.highlighted(activity).getInfo().id);

        // Item 3 is added to the own-word set, which the board shows as category 6; that is where
        // 要 appears afterwards.
        new HeepHongDatabaseHelper(activity).addCustomItem(3);
        // This lets the first 要 sound end so that the next tap is not dropped.
        Host.play();
        showCategory(6, "要");
        word("要").performClick();
        Host.play();
        // Inside category 6 the link is not followed: a second 要 joins the strip and the board
        // stays on category 6.
        assertEquals(Arrays.asList("要", "要"), strip());
        assertEquals(Arrays.asList("要"), words());
        assertEquals(6, StartTest.highlighted(activity).getInfo().id);
    }

    @Test
    public void soundLanguage1PlaysTheCnVariant() throws Exception {
        HeepHongDatabaseHelper database = new HeepHongDatabaseHelper(RuntimeEnvironment.getApplication());
        // The setting is written and the helper closed before launch, so MainActivity reads it at
        // start.
        database.changeSetting(new UserSetting(2, 0, 1, 0));
        database.close();
        start();
        word("我").performClick();

        assertEquals(Arrays.asList(Host.entry("audio/common/i_cn.wav")), Host.played);
    }

    @Test
    public void speakAllPlaysTheStripInTurnUnderThePopup() throws Exception {
        start();
        for (String text : Arrays.asList("我", "要")) {
            word(text).performClick();
            Host.play();
        }
        // Tapping 要 switched the board to category 2, so category 14 is shown again before
        // speaking. The cleared list then counts only the speak-all plays.
        showCategory(14, "我");
        Host.played.clear();
        control(0);

        // popUp is a private field of the activity.
        PopupWindow popup = ReflectionHelpers.getField(activity, "popUp");
        assertTrue(popup.isShowing());
        // The popup shows its own copy of the strip, and that copy has a background.
        assertNotNull(popup.getContentView().findViewById(R.id.selected_view_c).getBackground());
        // Only the first word plays at once; each Host.play ends one sound and starts the next.
        assertEquals(Arrays.asList(Host.entry("audio/common/i.wav")), Host.played);
        Host.play();
        assertTrue(popup.isShowing());
        assertEquals(Host.entry("audio/common/want.wav"), Host.played.get(1));
        Host.play();
        // The popup closes after the last word, and no further sound was started.
        assertFalse(popup.isShowing());
        assertEquals(2, Host.played.size());
    }

    @Test
    public void deleteRemovesTheLastWordClearEmptiesAndATapOnTheStripPlaysIt() throws Exception {
        start();
        for (String text : Arrays.asList("我", "你", "好")) {
            word(text).performClick();
            Host.play();
        }
        // The delete button removes only the last word, 好.
        control(1);
        assertEquals(Arrays.asList("我", "你"), strip());

        Host.buttons(activity.findViewById(R.id.selected_view_c)).get(1).performClick();
        // Tapping the strip's second button plays 你. It is the fourth play, after the three word
        // taps.
        assertEquals(Host.entry("audio/common/you.wav"), Host.played.get(3));
        // This lets that sound end before clear is tapped.
        Host.play();

        control(2);
        assertTrue(strip().isEmpty());
    }
}
