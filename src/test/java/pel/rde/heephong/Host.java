package pel.rde.heephong;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import org.apache.commons.compress.archivers.zip.ZipArchiveEntry;
import org.apache.commons.compress.archivers.zip.ZipFile;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileDescriptor;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

/** The host's part in the tests: the store's expansion file, playback and the launcher. */
class Host {
    static final File OBB = new File("target/main.1.pel.rde.heephong.obb");

    /** Puts the expansion file where the store puts it. */
    static void placeExpansionFile() throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "Android/obb/pel.rde.heephong");
        dir.mkdirs();
        File target = new File(dir, OBB.getName());
        Files.copy(OBB.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
        played.clear();
        DataSource.setFileDescriptorTransform((fd, offset) -> path(fd) + "@" + offset);
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(ReflectionHelpers.getField(source, "dataSource"));
            return new ShadowMediaPlayer.MediaInfo(300, 0);
        });
    }

    /** What each play took its data from: a file and an offset in it. */
    static final ArrayList<String> played = new ArrayList<String>();

    private static String path(FileDescriptor fd) {
        try {
            int n = ReflectionHelpers.getField(fd, "fd");
            return Files.readSymbolicLink(new File("/proc/self/fd/" + n).toPath()).toString();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** How a play of the app's asset shows in played; its bytes are the repo's file. */
    static String asset(String name) throws Exception {
        return stored(new File("target/heephong.apk"), "assets/" + name, new File("src/main/assets/" + name));
    }

    /** How a play of an expansion file entry shows in played; its bytes are the repo's sound file. */
    static String entry(String name) throws Exception {
        File obb = new File(Environment.getExternalStorageDirectory(), "Android/obb/pel.rde.heephong/" + OBB.getName());
        return stored(obb, name, new File("src/main/obb/" + name));
    }

    private static String stored(File file, String name, File source) throws Exception {
        try (ZipFile zip = ZipFile.builder().setFile(file).get();
             RandomAccessFile in = new RandomAccessFile(file, "r")) {
            ZipArchiveEntry entry = zip.getEntry(name);
            byte[] expected = Files.readAllBytes(source.toPath());
            byte[] stored = new byte[expected.length];
            in.seek(entry.getDataOffset());
            in.readFully(stored);
            if (!Arrays.equals(expected, stored) || entry.getSize() != expected.length)
                throw new AssertionError(name + " is not stored as it is");
            return file.getCanonicalPath() + "@" + entry.getDataOffset();
        }
    }

    /** Launches MainActivity as the launcher does and waits past the opening view for the board. */
    static ActivityController<MainActivity> startBoard() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("pel.rde.heephong", MainActivity.class.getName());
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, launch).setup();
        MainActivity activity = controller.get();
        waitFor(() -> activity.findViewById(R.id.activity_main_root) != null);
        waitFor(() -> !buttons(activity.findViewById(R.id.item_view_c)).isEmpty());
        return controller;
    }

    /** Builds the screen that the last tap in from started, as Android does. */
    static <T extends Activity> ActivityController<T> next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (!intent.getComponent().getClassName().equals(type.getName()))
            throw new AssertionError("started " + intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** Goes from the board's settings button to the settings menu. */
    static ActivityController<SettingActivity> settings() {
        MainActivity board = startBoard().get();
        board.findViewById(R.id.button_to_setting).performClick();
        return next(board, SettingActivity.class);
    }

    /**
     * The device's media provider, which Android asks to scan a camera's output file: it answers
     * with the file itself, so the camera writes where the app said.
     */
    static class MediaProvider extends ContentProvider {
        static void register() {
            Robolectric.setupContentProvider(MediaProvider.class, "media");
        }

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Goes from the settings menu's entry to its screen. */
    static <T extends Activity> ActivityController<T> open(int entry, Class<T> type) {
        SettingActivity menu = settings().get();
        menu.findViewById(entry).performClick();
        return next(menu, type);
    }

    static HeepHongDatabaseHelper database() {
        return new HeepHongDatabaseHelper(RuntimeEnvironment.getApplication());
    }

    /** Runs the main looper, letting the app's own threads post to it, until the condition holds. */
    static void waitFor(BooleanSupplier condition) {
        // The app's clock is the host's, so the wait is counted in rounds.
        for (int round = 0; ; round++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean())
                return;
            if (round > 200)
                throw new AssertionError("timed out");
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Draws the screen frame by frame for a second, as the device does while views animate. */
    static void frames(Activity activity) {
        View screen = activity.getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            screen.draw(canvas);
        }
    }

    /** Lets playback run to its end. */
    static void play() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    /** Whether this process holds the file open. */
    static boolean isOpen(File file) throws Exception {
        for (File fd : new File("/proc/self/fd").listFiles())
            if (fd.getCanonicalPath().equals(file.getCanonicalPath()))
                return true;
        return false;
    }

    /** The shown word buttons under a view, in order. */
    static ArrayList<PaulButton> buttons(View root) {
        ArrayList<PaulButton> found = new ArrayList<PaulButton>();
        collect(root, found);
        return found;
    }

    /** The shown page of the word grid in a container. */
    static View page(View container) {
        ViewPager pager = ((ItemView) ((ViewGroup) container).getChildAt(0)).mPager;
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (page.getLeft() == pager.getScrollX())
                return page;
        }
        throw new AssertionError("no page shown");
    }

    static ArrayList<String> texts(View root) {
        ArrayList<String> texts = new ArrayList<String>();
        for (PaulButton button : buttons(root))
            texts.add(button.getText().toString());
        return texts;
    }

    private static void collect(View view, ArrayList<PaulButton> found) {
        if (view instanceof PaulButton && view.isShown())
            found.add((PaulButton) view);
        else if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                collect(((ViewGroup) view).getChildAt(i), found);
    }
}
