package pel.rde.heephong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.SeekBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

/** Jobs 10, 11 and 12: adding and deleting own words, and the own-word set. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-xlarge-land-mdpi")
public class OwnWordsTest {

    @Before
    public void placeExpansionFile() throws Exception {
        Host.placeExpansionFile();
        // This runs before every test, because the provider is needed whenever the camera step
        // runs.
        Host.MediaProvider.register();
    }

    private static void pickCategory(SettingAddWord add, int id) {
        add.findViewById(R.id.addword_sel_cat).performClick();
        // SettingAddWord's popUp field holds an object that keeps the PopupWindow in its own popUp
        // field, so two reflection reads are needed.
        PopupWindow window = ReflectionHelpers.getField(ReflectionHelpers.getField(add, "popUp"), "popUp");
        assertTrue(window.isShowing());
        ViewGroup rows = window.getContentView().findViewById(R.id.scrllViewContent);
        // There is one row per category, 18 in all.
        assertEquals(18, rows.getChildCount());
        for (int i = 0; i < rows.getChildCount(); i++) {
            Button row = rows.getChildAt(i).findViewById(R.id.category_pop_row_btn);
            // Each row's hint carries its category id as text, and that is what selects the row.
            // Its tick becomes visible once it is tapped.
            if (row.getHint().toString().equals(Integer.toString(id))) {
                row.performClick();
                assertEquals(View.VISIBLE, ((View) row.getParent()).findViewById(R.id.category_pop_row_tick).getVisibility());
            }
        }
        // One tap on a row is enough to close the window.
        assertFalse(window.isShowing());
    }

    /** The camera writes its photo to the file the app gives it; the crop step answers with a bitmap. */
    private static File takePhoto(SettingAddWord add) throws Exception {
        add.findViewById(R.id.addword_sel_photo).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(add).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The camera intent names the output file in EXTRA_OUTPUT, and the test writes there as
        // the camera would.
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File photo = new File(output.getPath());
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // The file is written so that it exists when the result arrives, which also lets the
            // cancel test check that it gets deleted.
            out.write(new byte[] { 1, 2, 3 });
        }
        // The camera's result carries no data, so the app must rely on the output file it chose
        // itself.
        shadowOf(add).receiveResult(camera.intent, Activity.RESULT_OK, null);

        ShadowActivity.IntentForResult crop = shadowOf(add).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        // The crop request is for the same URI the camera wrote to.
        assertEquals(output, crop.intent.getData());
        Bitmap cropped = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        cropped.eraseColor(0xff2196f3);
        // The cropped picture comes back as a Bitmap in the "data" extra.
        shadowOf(add).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
        return photo;
    }

    /** The album's pick asks for the crop step; this picker ignores it and answers with the picture's URI. */
    private static void pickFromAlbum(SettingAddWord add) throws Exception {
        add.findViewById(R.id.addword_sel_album).performClick();
        ShadowActivity.IntentForResult album = shadowOf(add).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, album.intent.getAction());
        // The album request carries the crop extra as the string "true".
        assertEquals("true", album.intent.getStringExtra("crop"));
        File picture = new File(add.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The picture is given back as a file URI in the result's data, and the sample image must
        // then show it.
        shadowOf(add).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        assertNotNull(((ImageView) add.findViewById(R.id.addword_img_sample)).getDrawable());
    }

    /** Records a take, to the 5 s limit or stopped by hand, plays it, and saves it; returns its path. */
    private static String record(SettingAddWord add, int micButton, boolean toTheLimit) throws Exception {
        add.findViewById(micButton).performClick();
        ShadowActivity.IntentForResult started = shadowOf(add).getNextStartedActivityForResult();
        // The recorder screen is built from the intent the add screen started, so it gets the same
        // extras.
        SettingAddword_mic mic = Robolectric.buildActivity(SettingAddword_mic.class, started.intent).setup().get();
        // time is set before the first tap. With 20 the take reaches full progress within the wait
        // below, whereas aTakeStartedRightAfterAnotherRunsItsFullTime sets 200 and still sees it
        // below 100 after 1.5 s.
        mic.time = 20;
        // The first tap starts the take; unless it runs to the limit, a second tap stops it by
        // hand.
        mic.findViewById(R.id.addword_mic_stop).performClick();
        if (!toTheLimit)
            mic.findViewById(R.id.addword_mic_stop).performClick();
        Host.waitFor(() -> mic.findViewById(R.id.addword_mic_save).getVisibility() == View.VISIBLE);
        // Progress shows 100 once the save button is visible, however the take ended.
        assertEquals(100, ((SeekBar) mic.findViewById(R.id.seekBar1)).getProgress());

        Host.played.clear();
        // Play must start exactly one sound, the take itself.
        mic.findViewById(R.id.addword_mic_ps).performClick();
        assertEquals(1, Host.played.size());
        Host.play();

        mic.findViewById(R.id.addword_mic_save).performClick();
        // The saved take's path comes back in the audioPath extra.
        String path = shadowOf(mic).getResultIntent().getStringExtra("audioPath");
        assertTrue(new File(path).exists());
        // The recorder's result is handed to the add screen as its onActivityResult would receive
        // it.
        shadowOf(add).receiveResult(started.intent, shadowOf(mic).getResultCode(), shadowOf(mic).getResultIntent());
        // Takes are named by the second they start in, so the next one waits for a new second.
        long second = System.currentTimeMillis() / 1000;
        while (System.currentTimeMillis() / 1000 == second)
            Thread.sleep(20);
        return path;
    }

    private static void name(SettingAddWord add, String cn, String tw) {
        ((EditText) add.findViewById(R.id.addword_edit_mic_CN)).setText(cn);
        ((EditText) add.findViewById(R.id.addword_edit_mic_TW)).setText(tw);
    }

    private static Item ownWord() {
        // Own words are stored with User_Id 2. The first one found is returned, or null when there
        // are none.
        ArrayList<Item> own = Item.getListFromCursor(Host.database().getApp().select("Item", "where User_Id=2"));
        return own.isEmpty() ? null : own.get(0);
    }

    @Test
    public void addedWordIsStoredAndShowsAndSpeaksOnTheBoard() throws Exception {
        SettingAddWord add = Host.open(R.id.Setting_addword, SettingAddWord.class).get();
        // Category 2 is shown on the button as 食物.
        pickCategory(add, 2);
        assertEquals("食物", ((Button) add.findViewById(R.id.addword_sel_cat)).getText().toString());
        takePhoto(add);
        assertNotNull(((ImageView) add.findViewById(R.id.addword_img_sample)).getDrawable());
        // The CN take runs to its limit and the TW take is stopped by hand, so both ways of ending
        // a take are covered.
        String cn = record(add, R.id.addword_btn_mic_CN, true);
        String tw = record(add, R.id.addword_btn_mic_TW, false);
        name(add, "饼干", "餅乾");
        add.findViewById(R.id.SA_Button_accomplish).performClick();

        assertTrue(add.isFinishing());
        Item word = ownWord();
        assertEquals(2, word.category_id);
        assertEquals("餅乾", word.iconTWText);
        // The TW take becomes the word's sound. The CN sound is expected at the path
        // getCNSound_Custom derives from the TW path, and the CN take's own path no longer exists.
        assertEquals(tw, word.iconSound);
        assertTrue(new File(word.iconDir).exists());
        assertTrue(new File(StringHelper.getCNSound_Custom(tw)).exists());
        assertFalse(new File(cn).exists());

        MainActivity board = Host.startBoard().get();
        for (PaulButton category : Host.buttons(board.findViewById(R.id.category_view_cc)))
            if (category.getInfo().id == 2)
                category.performClick();
        View grid = board.findViewById(R.id.item_view_c);
        Host.waitFor(() -> Host.texts(Host.page(grid)).contains("餅乾"));
        // Index 3 follows category 2's three built-in words, 飯, 蘋果 and 麵包.
        PaulButton button = Host.buttons(Host.page(grid)).get(3);
        assertEquals("餅乾", button.getText().toString());
        // Drawing the word's picture must not leave its file open.
        assertFalse(Host.isOpen(new File(word.iconDir)));
        Host.played.clear();
        button.performClick();
        assertEquals(1, Host.played.size());
        // Entries in played are path@offset, so only the prefix is compared with the TW take's
        // path.
        assertTrue(Host.played.get(0).startsWith(new File(tw).getCanonicalPath()));
    }

    @Test
    public void finishWantsAPictureACategoryAndOneCompleteLanguage() throws Exception {
        SettingAddWord add = Host.open(R.id.Setting_addword, SettingAddWord.class).get();
        // The same message is expected for every piece that is still missing.
        String fill = add.getString(R.string.error_fill_all_tw);
        add.findViewById(R.id.SA_Button_accomplish).performClick();
        assertEquals(fill, ShadowToast.getTextOfLatestToast());

        pickFromAlbum(add);
        ShadowToast.reset();
        // A picture alone is not enough.
        add.findViewById(R.id.SA_Button_accomplish).performClick();
        assertEquals(fill, ShadowToast.getTextOfLatestToast());

        pickCategory(add, 2);
        String cn = record(add, R.id.addword_btn_mic_CN, false);
        ShadowToast.reset();
        // A category and a CN take without any names still fail.
        add.findViewById(R.id.SA_Button_accomplish).performClick();
        assertEquals(fill, ShadowToast.getTextOfLatestToast());
        // A TW take that a new recording deleted before it was cancelled no longer counts.
        record(add, R.id.addword_btn_mic_TW, false);
        add.findViewById(R.id.addword_btn_mic_TW).performClick();
        shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        // Only a TW name is given, but the TW take was deleted, so no language is complete and
        // nothing is stored.
        name(add, "", "餅乾");
        ShadowToast.reset();
        add.findViewById(R.id.SA_Button_accomplish).performClick();
        assertEquals(fill, ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
        assertNull(ownWord());

        // A CN name with the CN take completes the word. Its CN text is then used for both the TW
        // and CN text, and the sound exists at both paths.
        name(add, "饼干", "");
        add.findViewById(R.id.SA_Button_accomplish).performClick();
        assertTrue(add.isFinishing());
        Item word = ownWord();
        assertEquals("饼干", word.iconTWText);
        assertEquals("饼干", word.iconCNText);
        assertTrue(new File(word.iconSound).exists());
        assertTrue(new File(StringHelper.getCNSound_Custom(word.iconSound)).exists());
        // The stored sound has a different file name from the CN take.
        assertFalse(new File(cn).getName().equals(new File(word.iconSound).getName()));
    }

    @Test
    public void aTakeStartedRightAfterAnotherRunsItsFullTime() throws Exception {
        // The recorder screen can also be built without an intent from the add screen.
        SettingAddword_mic mic = Robolectric.buildActivity(SettingAddword_mic.class).setup().get();
        mic.time = 200;
        mic.findViewById(R.id.addword_mic_stop).performClick();
        mic.findViewById(R.id.addword_mic_stop).performClick();
        // The taps start, stop and at once start again. The new take has to run on its own time
        // and not be ended by the first take's timer.
        mic.findViewById(R.id.addword_mic_stop).performClick();
        Thread.sleep(1500);
        // The condition is already true, so this runs the main looper once and delivers what the
        // timer posted during the sleep.
        Host.waitFor(() -> true);
        assertTrue(mic.soundManager.isRecording());
        assertTrue(((SeekBar) mic.findViewById(R.id.seekBar1)).getProgress() < 100);
        mic.findViewById(R.id.addword_mic_stop).performClick();
        // Stopping by hand leaves the take's file on disk.
        assertTrue(new File(mic.soundManager.getFilePath()).exists());
    }

    @Test
    public void cancelDeletesTheFilesMade() throws Exception {
        ActivityController<SettingAddWord> controller = Host.open(R.id.Setting_addword, SettingAddWord.class);
        SettingAddWord add = controller.get();
        File photo = takePhoto(add);
        String cn = record(add, R.id.addword_btn_mic_CN, false);
        add.findViewById(R.id.addword_btn_mic_TW).performClick();
        ShadowActivity.IntentForResult started = shadowOf(add).getNextStartedActivityForResult();
        SettingAddword_mic mic = Robolectric.buildActivity(SettingAddword_mic.class, started.intent).setup().get();
        mic.findViewById(R.id.addword_mic_stop).performClick();
        // One take is started and stopped, so a file exists for the back button to remove.
        mic.findViewById(R.id.addword_mic_stop).performClick();
        String take = mic.soundManager.getFilePath();
        assertTrue(new File(take).exists());
        // Going back cancels the recorder and deletes its take.
        mic.findViewById(R.id.addword_mic_back).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(mic).getResultCode());
        assertFalse(new File(take).exists());

        add.findViewById(R.id.SA_Button_cancel).performClick();
        // The checks run after the full teardown, so they hold whether the files go at the cancel
        // tap or while the screen is destroyed.
        controller.pause().stop().destroy();

        assertFalse(photo.exists());
        assertFalse(new File(cn).exists());
        assertNull(ownWord());
    }

    /** Adds an own word with its files, as finishing SettingAddWord does. */
    private static Item addOwnWord(int category) throws Exception {
        File dir = RuntimeEnvironment.getApplication().getFilesDir();
        // The files sit under the app's files directory. The _cn file makes the deletion check of
        // the derived CN path meaningful.
        File picture = new File(dir, "img/IMG_1.PNG");
        File sound = new File(dir, "audio/Audio_1.amr");
        File soundCn = new File(dir, "audio/Audio_1_cn.amr");
        picture.getParentFile().mkdirs();
        sound.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        sound.createNewFile();
        soundCn.createNewFile();
        // The arguments follow Item's order: category, picture, sound, TW text, CN text, English
        // text and user 2.
        Host.database().addItem(new Item(category, picture.getPath(), sound.getPath(), "餅乾", "饼干", "", 2));
        return ownWord();
    }

    private static View mark(View grid, String text) {
        // The delete mark is found beside the button, in the same parent.
        for (PaulButton button : Host.buttons(grid))
            if (button.getText().toString().equals(text))
                return ((View) button.getParent()).findViewById(R.id.itemIconEdit);
        throw new AssertionError("no word " + text);
    }

    @Test
    public void ownWordsCarryTheDeleteMarkAndATapDeletesOneWithItsFiles() throws Exception {
        Item word = addOwnWord(2);
        SettingDeleteWord delete = Host.open(R.id.Setting_delword, SettingDeleteWord.class).get();
        View grid = delete.findViewById(R.id.SC_item_select_view_c);
        for (PaulButton category : Host.buttons(delete.findViewById(R.id.category_view_c)))
            if (category.getInfo().id == 2)
                category.performClick();
        Host.waitFor(() -> Host.texts(grid).contains("餅乾"));
        // Built-in words carry a hidden delete mark and own words a visible one.
        assertEquals(View.INVISIBLE, mark(grid, "飯").getVisibility());
        assertEquals(View.VISIBLE, mark(grid, "餅乾").getVisibility());

        mark(grid, "餅乾").performClick();
        // The grid reloads after the deletion, hence the wait.
        Host.waitFor(() -> !Host.texts(grid).contains("餅乾"));

        assertEquals(Arrays.asList("飯", "蘋果", "麵包"), Host.texts(grid));
        assertNull(ownWord());
        assertFalse(new File(word.iconDir).exists());
        assertFalse(new File(word.iconSound).exists());
        assertFalse(new File(StringHelper.getCNSound_Custom(word.iconSound)).exists());
        // After the deletion, category 2's order string lists only its three built-in words.
        assertEquals("0 1 2", Host.database().getFirstOrderString(2));
    }

    @Test
    public void ownWordSetAddsPickedWordsAndDeletesThem() {
        ActivityController<SettingCustomEdit> controller = Host.open(R.id.Setting_wordset, SettingCustomEdit.class);
        SettingCustomEdit edit = controller.get();
        View list = edit.findViewById(R.id.SC_item_select_view_c);
        Host.waitFor(() -> !Host.buttons(list).isEmpty());
        // At first the set shows one button with empty text, the entry that opens the picker.
        assertEquals(1, Host.buttons(list).size());
        Host.buttons(list).get(0).performClick();

        SettingCustomSelect select = Host.next(edit, SettingCustomSelect.class).get();
        View picker = select.findViewById(R.id.SC_item_select_view_c);
        Host.waitFor(() -> !Host.buttons(picker).isEmpty());
        mark(picker, "我").performClick();
        mark(picker, "好").performClick();
        // A picked word's mark is hidden while words not yet picked keep theirs.
        assertFalse(mark(picker, "我").isShown());
        assertTrue(mark(picker, "你").isShown());
        select.findViewById(R.id.SA_Button_accomplish).performClick();
        // The edit screen is stopped and restarted, as it would be on return from the picker, so
        // that it reloads the set.
        controller.pause().stop().restart().start().resume();
        Host.waitFor(() -> Host.texts(list).contains("好"));
        // The empty entry stays first, followed by the picked words in the order they were picked.
        assertEquals(Arrays.asList("", "我", "好"), Host.texts(list));
        assertEquals(View.VISIBLE, mark(list, "我").getVisibility());

        // Tapping a word's mark in the set takes it out of the set.
        mark(list, "我").performClick();
        Host.waitFor(() -> !Host.texts(list).contains("我"));
        assertEquals(Arrays.asList("", "好"), Host.texts(list));
        MainActivity board = Host.startBoard().get();
        for (PaulButton category : Host.buttons(board.findViewById(R.id.category_view_cc)))
            if (category.getInfo().id == 6)
                category.performClick();
        // The board's category 6 shows the set, which now holds only 好.
        Host.waitFor(() -> Host.texts(Host.page(board.findViewById(R.id.item_view_c))).equals(Arrays.asList("好")));
    }

    @Test
    public void deletingAnOwnWordThatIsInTheSetTakesItOutOfTheSet() throws Exception {
        Item word = addOwnWord(2);
        HeepHongDatabaseHelper database = Host.database();
        database.addCustomItem(1);
        database.addCustomItem(word.id);
        // Category 6 lists the set's two items, item 1 and the own word.
        assertEquals(2, database.getItemsWithCategory(6).size());

        database.deleteWithId(word.id);

        // Deleting the own word also takes its id out of the set, so only item 1 is left.
        assertEquals("1", database.getCustomItemsString());
        assertEquals(1, database.getItemsWithCategory(6).size());
    }
}
