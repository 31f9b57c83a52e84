/*
 * Tests for the word order and category order screens, reached from the settings menu through
 * Host.open after the expansion file is placed. move taps a button's order mark, steps the popup's
 * position up or down, and reads the proposed position before confirming or cancelling. The tests
 * then check the grid, the board, another user's order, and ChangeStringPosition's handling of a
 * space-separated order string.
 */
package pel.rde.heephong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Jobs 8 and 9: word order and category order. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-xlarge-land-mdpi")
public class OrderTest {

    @Before
    public void placeExpansionFile() throws Exception {
        Host.placeExpansionFile();
    }

    /** Taps the order mark of the button at index, then the popup's arrows, then OK or Cancel. */
    private static String move(Activity screen, View grid, int index, int steps, boolean ok) {
        ((View) Host.buttons(grid).get(index).getParent()).findViewById(R.id.itemIconEdit).performClick();
        PopupWindow popup = ReflectionHelpers.getField(screen, "popUp");
        View content = popup.getContentView();
        assertTrue(popup.isShowing());
        // A positive step count taps button2 (down) and a negative one taps button1 (up), once per
        // step.
        for (int i = 0; i < Math.abs(steps); i++)
            content.findViewById(steps > 0 ? R.id.button2 : R.id.button1).performClick();
        // The position is read before the popup closes and counts from 1.
        String shown = ((TextView) content.findViewById(R.id.textView1)).getText().toString();
        // The popup's OK button carries the id Setting_account_add_cancel, and Cancel the other.
        content.findViewById(ok ? R.id.Setting_account_add_cancel : R.id.Setting_account_add_ok).performClick();
        assertFalse(popup.isShowing());
        return shown;
    }

    private static List<String> names(List<ItemInfo> infos) {
        ArrayList<String> names = new ArrayList<String>();
        for (ItemInfo info : infos)
            names.add(info.name);
        return names;
    }

    @Test
    public void wordOrderMovesAWordForTheCurrentUserOnly() {
        ItemSortingActivity sorting = Host.open(R.id.Setting_rankword, ItemSortingActivity.class).get();
        View grid = sorting.findViewById(R.id.SC_item_select_view_c);
        Host.waitFor(() -> !Host.buttons(grid).isEmpty());
        assertEquals("常用", ((TextView) sorting.findViewById(R.id.SC_Text)).getText().toString());

        // A step up from first place still shows 1. Cancelling stores no Item_Order row.
        assertEquals("1", move(sorting, grid, 0, -1, false));
        assertEquals(0, Host.database().getApp().select("Item_Order", "").getCount());
        // Taking the index modulo the number of shown buttons keeps it inside the page. When the
        // page shows 18 words this is the last, and five steps down still show 18.
        assertEquals("18", move(sorting, grid, 17 % Host.buttons(grid).size(), 5, false));
        // The first word, moved two places down and confirmed, takes position 3. The grid reloads
        // asynchronously, hence the wait.
        assertEquals("3", move(sorting, grid, 0, 2, true));
        Host.waitFor(() -> Host.texts(Host.page(grid)).get(2).equals("我"));

        assertEquals(Arrays.asList("你", "要", "我", "不要"), Host.texts(Host.page(grid)).subList(0, 4));
        // A fresh board for the same user shows the same order, so the order is stored, not kept
        // in the screen.
        MainActivity board = Host.startBoard().get();
        assertEquals(Arrays.asList("你", "要", "我", "不要"),
                Host.texts(Host.page(board.findViewById(R.id.item_view_c))).subList(0, 4));
        HeepHongDatabaseHelper other = Host.database();
        other.changeUser(other.addUserWithName("Amy"));
        // A new user, Amy, still gets category 14's default order, so the change belongs to its
        // user alone.
        assertEquals(Arrays.asList("我", "你", "要", "不要"), names(other.getItemsWithCategory(14)).subList(0, 4));
    }

    @Test
    public void categoryOrderMovesACategoryWithin18Places() {
        CategorySortingActivity sorting = Host.open(R.id.Setting_rankmenu, CategorySortingActivity.class).get();
        View list = sorting.findViewById(R.id.SC_category_view_c);

        // Twenty steps down from first place stop at 18, the number of categories.
        assertEquals("18", move(sorting, list, 0, 20, true));

        // The other categories move up one place.
        assertEquals(Arrays.asList(2, 3), Arrays.asList(Host.buttons(list).get(0).getInfo().id,
                Host.buttons(list).get(1).getInfo().id));
        assertEquals(1, Host.buttons(list).get(17).getInfo().id);
        MainActivity board = Host.startBoard().get();
        ViewGroup categories = board.findViewById(R.id.category_view_cc);
        assertEquals(1, Host.buttons(categories).get(17).getInfo().id);
    }

    @Test
    public void changeStringPositionMovesToFirstLastAndMiddle() {
        HeepHongDatabaseHelper database = Host.database();
        // Positions count from 1. Moving the fourth token to place 1 gives "3 0 1 2". Moving the
        // first token to place 4 gives "1 2 3 0". Moving the third token to place 2 gives "0 2 1
        // 3". Equal positions leave the string unchanged.
        assertEquals("3 0 1 2", database.ChangeStringPosition("0 1 2 3", 4, 1));
        assertEquals("1 2 3 0", database.ChangeStringPosition("0 1 2 3", 1, 4));
        assertEquals("0 2 1 3", database.ChangeStringPosition("0 1 2 3", 3, 2));
        assertEquals("5 7 9", database.ChangeStringPosition("5 7 9", 2, 2));
    }
}
