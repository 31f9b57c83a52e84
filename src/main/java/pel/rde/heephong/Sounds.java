/*
 * Plays vocabulary sounds one at a time through a single MediaPlayer. Built-in items (user_id 1)
 * come from the APK expansion zip, and other items come from a plain file path; a bundled full.wav
 * asset can also be played. setInfos starts a sequence, and each onCompletion resets the player,
 * advances the index and plays the next item until size is reached, then reports the finish
 * through the callback. The complete flag blocks new playback while a sound is loading or playing,
 * and quit releases the player and sets isQuit so setInfo starts nothing further.
 */
package pel.rde.heephong;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import com.android.vending.expansion.zipfile.APKExpansionSupport;
import com.android.vending.expansion.zipfile.ZipResourceFile;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;

public class Sounds implements MediaPlayer.OnCompletionListener {

    private MediaPlayer mp;
    /**
     * True when idle; each load method clears it first, and onCompletion sets it back, including
     * on load failures, which call onCompletion directly.
     */
    private boolean complete = true;
    private Context context;
    private ArrayList<ItemInfo> itemInfos;
    private int index = 0;
    private int size = 0;
    private boolean isInfos = false;
    private static String fullStringPath = "full.wav";
    private boolean isQuit;

    protected Callback callback = null;

    public Sounds(Context context) {
        this.context = context;
        mp = new MediaPlayer();
        mp.setOnCompletionListener(this);
        mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            public void onPrepared(MediaPlayer arg0) {
            }
        });
        mp.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            public void onVideoSizeChanged(MediaPlayer arg0, int width, int height) {
            }
        });
        isQuit = false;
    }

    public void setInfo(ItemInfo info) {
        // Ignored while a sound is in progress or after quit; user_id 1 picks the expansion-zip
        // source, and any other value picks a file path.
        if (complete && !isQuit) {
            if (info.user_id == 1)
                loadAndPlay(info.soundDir);
            else
                loadAndPlayCustom(info.soundDir);
        }
    }

    public void setInfos(ArrayList<ItemInfo> iitemInfos, int isize) {
        // isize, not the list length, bounds the sequence: with size 3, indices 0, 1 and 2 play,
        // then onCompletion with index 3 sends the finish action. A zero size or a busy player
        // changes nothing.
        if (complete && isize > 0) {
            itemInfos = iitemInfos;
            index = 0;
            size = isize;
            isInfos = true;
            if (callback != null) {
                callback.Execute(ExternalActions.SelectedView_soundAll, null);
            }

            setInfo(itemInfos.get(index));
        }
    }

    public void loadAndPlay(String fileName) {
        try {
            complete = false;
            // Opens the main expansion file at SampleDownloaderActivity.mainVersion with patch
            // version 0.
            ZipResourceFile expansionFile = APKExpansionSupport.getAPKExpansionZipFile(context,
                    SampleDownloaderActivity.mainVersion, 0);
            if (expansionFile == null) {
                // A missing zip or entry is treated as an instant completion, so a sequence moves
                // on to the next item instead of stalling.
                onCompletion(mp);
            } else {
                AssetFileDescriptor descriptor = expansionFile.getAssetFileDescriptor(fileName);
                if (descriptor == null) {
                    onCompletion(mp);
                } else {
                    // Zip entries are addressed by offset and length inside one shared descriptor,
                    // which may be closed once setDataSource returns.
                    mp.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
                    descriptor.close();
                    mp.prepare();
                    mp.start();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            onCompletion(mp);
        }
    }

    public void loadAndPlayCustom(String fileName) {

        try {
            complete = false;
            FileInputStream in = new FileInputStream(fileName);
            mp.setDataSource(in.getFD());
            in.close();
            mp.prepare();
            mp.start();

        } catch (IOException e) {
            e.printStackTrace();
            onCompletion(mp);
        }

    }

    public boolean isComplete() {
        return complete;
    }

    public void setCallback(Callback i_callback) {
        callback = i_callback;
    }

    public void onCompletion(MediaPlayer arg0) {
        // The reset is needed before setInfo, called just below, can set a new data source.
        arg0.reset();
        complete = true;
        // After quit the chain stops and no callback fires.
        if (!isQuit)
            if (isInfos) {
                index++;
                if (index < size) {
                    setInfo(itemInfos.get(index));
                } else {
                    isInfos = false;
                    if (callback != null)
                        callback.Execute(ExternalActions.SelectedView_soundAll_finish, null);
                }
            } else {
                // A single setInfo playback reports the same finish action as a full sequence.
                if (callback != null)
                    callback.Execute(ExternalActions.SelectedView_soundAll_finish, null);
            }
    }

    public void playFullSound() {
        try {
            complete = false;
            AssetFileDescriptor descriptor = context.getAssets().openFd(fullStringPath);
            mp.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
            descriptor.close();
            mp.prepare();
            mp.start();
        } catch (IOException e) {
            e.printStackTrace();
            onCompletion(mp);
        }

    }

    public void quit() {
        // The player is nulled here, and isQuit keeps setInfo from using it afterwards.
        if (mp != null) {
            mp.stop();
            mp.release();
            mp = null;
            isQuit = true;
        }
    }

}
