/*
 * Robolectric tests of the settings menu, the account screen, user deletion and the more-settings
 * screen, all run against the database that Host.database() returns. Each test first gets the
 * expansion file in place through Host.placeExpansionFile, then opens screens either through Host
 * helpers or by clicking menu entries. The account tests share small helpers that read the user
 * list rows, type a name into the open dialog and open a row's edit dialog. Settings are written
 * through the helper or by clicks, and the last test resumes the board to check that it picks them
 * up.
 */
package pel.rde.heephong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Jobs 6, 7 and 13: the settings menu, accounts and more settings. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-xlarge-land-mdpi")
public class SettingsTest {
    /**
     * Menu entry ids in screen order; the label list and the screens array in the first test are
     * indexed in this same order, so they must be kept in step.
     */
    private static final int[] ENTRIES = { R.id.Setting_account, R.id.Setting_rankword, R.id.Setting_rankmenu,
            R.id.Setting_addword, R.id.Setting_delword, R.id.Setting_wordset, R.id.Setting_more };

    /**
     * Runs before every test, so every screen here starts with the expansion file handled by
     * Host.placeExpansionFile.
     */
    @Before
    public void placeExpansionFile() throws Exception {
        Host.placeExpansionFile();
    }

    /**
     * Casts straight to TextView, so an id that is missing from the tree or is not a text view
     * fails the test with an exception instead of an assertion.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Reads each entry label from the decor view in ENTRIES order, giving a list that can be
     * compared whole against the expected labels.
     */
    private static List<String> entries(SettingActivity menu) {
        ArrayList<String> texts = new ArrayList<String>();
        for (int id : ENTRIES)
            texts.add(text(menu.getWindow().getDecorView(), id));
        return texts;
    }

    /**
     * The default user shows as "用戶一 :", with the name followed by " :", and its labels are in
     * traditional characters.
     */
    @Test
    public void menuShowsTheUserAndEntriesOpensEachAndRereadsOnReturn() {
        ActivityController<SettingActivity> controller = Host.settings();
        SettingActivity menu = controller.get();
        assertEquals("用戶一 :", text(menu.getWindow().getDecorView(), R.id.userNameTextView));
        assertEquals(Arrays.asList("帳戶設定", "詞語排序", "類別排序", "新增詞語", "刪除詞語", "自訂詞語組", "更多設定"),
                entries(menu));

        Class<?>[] screens = { AccountSettingActivity.class, ItemSortingActivity.class, CategorySortingActivity.class,
                SettingAddWord.class, SettingDeleteWord.class, SettingCustomEdit.class, SettingMore.class };
        // getNextStartedActivity takes the queued intent off, so each pass checks only the intent
        // started by its own click.
        for (int i = 0; i < ENTRIES.length; i++) {
            menu.findViewById(ENTRIES[i]).performClick();
            assertEquals(screens[i].getName(),
                    org.robolectric.Shadows.shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        }

        HeepHongDatabaseHelper database = Host.database();
        database.changeUser(database.addUserWithName("Amy"));
        // The test expects that a setting with 1 in its second position turns the menu labels into
        // simplified characters.
        database.changeSetting(new UserSetting(0, 1, 0, 0));
        // Runs the lifecycle as on a return from another screen, so the name and labels must be
        // read again after the restart and not kept from onCreate.
        controller.pause().stop().restart().start().resume();
        assertEquals("Amy :", text(menu.getWindow().getDecorView(), R.id.userNameTextView));
        assertEquals(Arrays.asList("账户设定", "词语排序", "类别排序", "新增词语", "删除词语", "自订词语组", "更多设定"),
                entries(menu));

        // The back button must finish the menu itself.
        menu.findViewById(R.id.setting_btn_back).performClick();
        assertTrue(menu.isFinishing());
    }

    /**
     * Passes the account entry id and the expected screen class to Host.open and returns the
     * created account screen.
     */
    private static AccountSettingActivity accounts() {
        return Host.open(R.id.Setting_account, AccountSettingActivity.class).get();
    }

    /** The rows of the user list: name, whether ticked, and the row. */
    private static List<View> userRows(AccountSettingActivity accounts) {
        // The rows are the direct children of the list container, in display order, so row indexes
        // match the order of the names.
        ArrayList<View> rows = new ArrayList<View>();
        ViewGroup list = accounts.findViewById(R.id.setting_account_user_scrollView_c);
        for (int i = 0; i < list.getChildCount(); i++)
            rows.add(list.getChildAt(i));
        return rows;
    }

    /**
     * Each name gets " ✓" appended when its tick is visible, so "Amy ✓" means Amy's row is the
     * ticked one.
     */
    private static List<String> users(AccountSettingActivity accounts) {
        ArrayList<String> names = new ArrayList<String>();
        for (View row : userRows(accounts))
            names.add(text(row, R.id.Setting_account_sel_user)
                    + (row.findViewById(R.id.Setting_account_sel_user_tick).getVisibility() == View.VISIBLE ? " ✓" : ""));
        return names;
    }

    /**
     * Fills the dialog's name field and presses OK; the same helper serves the add dialog and the
     * rename dialog, depending on which is open.
     */
    private static void enter(AccountSettingActivity accounts, String name) {
        ((EditText) accounts.findViewById(R.id.setting_account_add_editText1)).setText(name);
        accounts.findViewById(R.id.Setting_account_add_ok).performClick();
    }

    /**
     * Opens the user list first, because the edit button lives in the row views that the list
     * builds.
     */
    private static void edit(AccountSettingActivity accounts, int row) {
        accounts.findViewById(R.id.Setting_account_sel).performClick();
        userRows(accounts).get(row).findViewById(R.id.Setting_account_sel_user_edit).performClick();
    }

    /**
     * Adding a user must also make it current: the header, the database user and the setting's
     * user_id all follow Amy.
     */
    @Test
    public void accountsAddSelectRenameAndDeleteUsers() {
        AccountSettingActivity accounts = accounts();
        accounts.findViewById(R.id.Setting_account_add).performClick();
        enter(accounts, "Amy");
        assertEquals("Amy :", text(accounts.getWindow().getDecorView(), R.id.userNameTextView));
        HeepHongDatabaseHelper database = Host.database();
        assertEquals("Amy", database.getUser().nameValue);
        assertEquals(database.getUser().id, database.getSetting().user_id);

        accounts.findViewById(R.id.Setting_account_sel).performClick();
        assertEquals(Arrays.asList("用戶一", "Amy ✓"), users(accounts));
        // The tick must sit at or above the name in z-order, so the name view cannot cover it.
        View ticked = userRows(accounts).get(1);
        assertTrue(ticked.findViewById(R.id.Setting_account_sel_user_tick).getZ()
                >= ticked.findViewById(R.id.Setting_account_sel_user).getZ());
        userRows(accounts).get(0).findViewById(R.id.Setting_account_sel_user).performClick();
        assertEquals(Arrays.asList("用戶一 ✓", "Amy"), users(accounts));
        // Tapping the first row selects the default user, whose id is 2.
        assertEquals(2, Host.database().getSelectUserID());
        // Closes the list, because edit() opens it again.
        accounts.findViewById(R.id.Setting_account_sel_user_back).performClick();

        // Renaming row 1 keeps the selection on the default user.
        edit(accounts, 1);
        enter(accounts, "Ben");
        accounts.findViewById(R.id.Setting_account_sel).performClick();
        assertEquals(Arrays.asList("用戶一 ✓", "Ben"), users(accounts));
        accounts.findViewById(R.id.Setting_account_sel_user_back).performClick();

        // Deleting Amy is allowed here because she is no longer the current user.
        edit(accounts, 1);
        accounts.findViewById(R.id.Setting_account_select_edit_delete).performClick();
        accounts.findViewById(R.id.Setting_account_sel).performClick();
        assertEquals(Arrays.asList("用戶一 ✓"), users(accounts));
    }

    /**
     * An empty name must add no user, and a rename to an empty name must show a toast and keep the
     * old name.
     */
    @Test
    public void accountsRefuseEmptyNamesAndDeletingTheCurrentUser() {
        AccountSettingActivity accounts = accounts();
        accounts.findViewById(R.id.Setting_account_add).performClick();
        enter(accounts, "");
        assertEquals(1, Host.database().getUsers().size());

        edit(accounts, 0);
        enter(accounts, "");
        assertEquals("Operation Fail (Empty Name)", ShadowToast.getTextOfLatestToast());
        assertEquals("用戶一", Host.database().getUser().nameValue);

        edit(accounts, 0);
        accounts.findViewById(R.id.Setting_account_select_edit_delete).performClick();
        // Deleting the current user is refused with a toast that starts with the user's name.
        assertEquals("用戶一 用戶正在使用，不能刪除", ShadowToast.getTextOfLatestToast());
        assertEquals(1, Host.database().getUsers().size());
    }

    /**
     * Gives Amy an item order row and an item of her own while she is current, then switches back
     * to user 2 before deleting her.
     */
    @Test
    public void deletingAUserRemovesItsOrdersAndOwnWords() {
        HeepHongDatabaseHelper database = Host.database();
        User amy = database.addUserWithName("Amy");
        database.changeUser(amy);
        database.changeItemPosition(14, 1, 1, 2);
        database.addItem(new Item(2, "/nowhere.PNG", "/nowhere.amr", "餅", "饼", "", amy.id));
        database.changeUser(database.getUserWithId(2));

        database.deleteUser(amy);

        assertNull(database.getUserWithId(amy.id));
        AppData app = database.getApp();
        // Checks the raw tables directly, so rows left behind are caught even if the helper's
        // getters would hide them.
        assertEquals(0, app.select("Item_Order", "where User_ID=" + amy.id).getCount());
        assertEquals(0, app.select("Item", "where User_Id=" + amy.id).getCount());
    }

    /**
     * The board is stopped, as if it were behind the menu, and each row click must save at once,
     * before the done button is pressed.
     */
    @Test
    public void moreSettingsFlipAndSaveEachRowAtOnceAndTheBoardUsesThem() throws Exception {
        ActivityController<MainActivity> board = Host.startBoard();
        board.get().findViewById(R.id.button_to_setting).performClick();
        SettingActivity menu = Host.next(board.get(), SettingActivity.class).get();
        board.pause().stop();
        menu.findViewById(R.id.Setting_more).performClick();
        SettingMore more = Host.next(menu, SettingMore.class).get();
        // The text colour the test expects on whichever option is chosen.
        int brown = 0xffaa694d;
        assertEquals(brown, ((TextView) more.findViewById(R.id.font_tw)).getCurrentTextColor());

        more.findViewById(R.id.SC_menu_font).performClick();
        assertEquals(1, Host.database().getSetting().font);
        assertEquals(brown, ((TextView) more.findViewById(R.id.font_cn)).getCurrentTextColor());
        more.findViewById(R.id.SC_menu_lang).performClick();
        assertEquals(1, Host.database().getSetting().sound);
        assertEquals(brown, ((TextView) more.findViewById(R.id.lang_pu)).getCurrentTextColor());
        more.findViewById(R.id.SC_menu_btn).performClick();
        assertEquals(1, Host.database().getSetting().clickSound);
        assertEquals(brown, ((TextView) more.findViewById(R.id.sound_off)).getCurrentTextColor());
        // A second click on the same row flips clickSound back to 0.
        more.findViewById(R.id.SC_menu_btn).performClick();
        assertEquals(0, Host.database().getSetting().clickSound);
        more.findViewById(R.id.SA_Button_accomplish).performClick();
        assertTrue(more.isFinishing());
        menu.findViewById(R.id.setting_btn_back).performClick();

        // The resumed board must use the new settings: simplified item text, a zh_cn category
        // image and _cn audio recorded in Host.played.
        board.restart().start().resume();
        MainActivity main = board.get();
        View grid = main.findViewById(R.id.item_view_c);
        Host.waitFor(() -> !Host.buttons(grid).isEmpty());
        assertTrue(Host.texts(Host.page(grid)).contains("谢谢"));
        assertEquals("img/category menu_zh_cn/aac_menu_people_zh_cn.png",
                Host.buttons(main.findViewById(R.id.category_view_cc)).get(0).getInfo().dir);
        Host.buttons(Host.page(grid)).get(0).performClick();
        assertEquals(Arrays.asList(Host.entry("audio/common/i_cn.wav")), Host.played);
    }
}
