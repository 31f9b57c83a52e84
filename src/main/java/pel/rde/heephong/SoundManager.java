/*
 * Records microphone audio to a timestamped file under the app's internal files directory and
 * plays the latest recording back through one MediaPlayer. record() calls createNewAudioFile(),
 * which deletes the previous recording and opens a fresh output stream, then hands that stream's
 * descriptor to a new MediaRecorder. stopRecord() stops and releases the recorder and closes the
 * stream. play() reopens the same file by name once an output stream exists. When playback
 * completes, the player is reset and the event is forwarded to the listener given to setListener.
 * The isRecording and isPlaying flags guard against starting or stopping twice.
 */
package pel.rde.heephong;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.MediaRecorder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SoundManager implements MediaPlayer.OnCompletionListener {
    private MediaRecorder mMediaRecorder;
    private String fileName;
    private String folderPath;
    private boolean isRecording = false;
    private boolean isPlaying = false;
    private MediaPlayer mediaPlayer;
    private FileOutputStream myRecAudioWrite;
    private FileInputStream myRecAudioRead;
    private Context context;
    private MediaPlayer.OnCompletionListener list = null;

    public SoundManager(Context i_context) {
        // getFileName reads only the clock, so it can run before context is stored, and
        // getFilePath has a name to report before any recording.
        fileName = getFileName();
        folderPath = "";
        mediaPlayer = new MediaPlayer();
        // Completion events come back to onCompletion in this class, which resets the player
        // before forwarding them.
        mediaPlayer.setOnCompletionListener(this);
        context = i_context;
        // Matches the "audio/" prefix that getFileName puts on every name, so mkdirs in
        // createNewAudioFile creates the folder the files land in.
        folderPath = "audio";
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            public void onPrepared(MediaPlayer arg0) {
            }
        });
        mediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            public void onVideoSizeChanged(MediaPlayer arg0, int width, int height) {
            }
        });
    }

    public void play() {
        // myRecAudioWrite is set only by createNewAudioFile, so before the first record() this
        // method does nothing.
        if (myRecAudioWrite != null) {
            try {
                // reset returns the player to idle so setDataSource is allowed again after an
                // earlier playback.
                mediaPlayer.reset();
                myRecAudioRead = new FileInputStream(context.getFilesDir() + "/" + fileName);
                mediaPlayer.setDataSource(myRecAudioRead.getFD());
                // The player keeps its own copy of the descriptor.
                myRecAudioRead.close();
                mediaPlayer.prepare();
                mediaPlayer.start();
                isPlaying = true;
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public void createNewAudioFile() {
        // delete only acts once an output stream exists, so on the first recording nothing is
        // removed; afterwards only the newest file is kept.
        delete();
        try {
            // Names have one-second resolution because the pattern stops at seconds.
            fileName = getFileName();
            new File(context.getFilesDir(), folderPath).mkdirs();
            // Creates or truncates the file; the stream stays open so record() can pass its
            // descriptor to the recorder.
            myRecAudioWrite = new FileOutputStream(context.getFilesDir() + "/" + fileName);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void stopPlay() {
        if (isPlaying) {
            mediaPlayer.stop();
            isPlaying = false;
        }
    }

    public void record() {
        if (!isRecording) {
            try {
                mMediaRecorder = new MediaRecorder();
                createNewAudioFile();

                // MediaRecorder needs source, format, encoder and output set in this order before
                // prepare and start, otherwise it throws IllegalStateException.
                mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);
                mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.DEFAULT);
                mMediaRecorder.setOutputFile(myRecAudioWrite.getFD());
                mMediaRecorder.prepare();
                mMediaRecorder.start();
                isRecording = true;
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (!isRecording) {
                // prepare or start failed: the recorder is released and the file closed.
                releaseRecorder();
            }
        }
    }

    public void delete() {
        if (myRecAudioWrite != null) {
            try {
                File audio = new File(context.getFilesDir() + "/" + fileName);
                // The stream itself stays open here; only the file is removed by name.
                myRecAudioWrite.flush();
                if (audio.exists())
                    audio.delete();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public void stopRecord() {
        if (isRecording) {
            // stop finalizes the file, and releaseRecorder then closes the stream so play() can
            // reopen it.
            mMediaRecorder.stop();
            releaseRecorder();
            isRecording = false;

        }
    }

    /**
     * Used by stopRecord and by the failure path in record; both mMediaRecorder and
     * myRecAudioWrite must be non-null.
     */
    private void releaseRecorder() {
        mMediaRecorder.release();
        mMediaRecorder = null;
        try {
            myRecAudioWrite.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public String getFileName() {
        Date date = new Date(System.currentTimeMillis());
        // The quoted 'Audio' is literal text, giving names like "audio/Audio_<8-digit
        // date>_<6-digit time>.amr" relative to the files directory.
        SimpleDateFormat dateFormat = new SimpleDateFormat("'Audio'_yyyyMMdd_HHmmss");
        return "audio/" + dateFormat.format(date) + ".amr";
    }

    public void onCompletion(MediaPlayer arg0) {
        isPlaying = false;
        // After the reset isPlaying is false, so a later stopPlay will not call stop on an idle
        // player.
        mediaPlayer.reset();
        list.onCompletion(arg0);
    }

    public String getFilePath() {
        // Builds the same path that play and createNewAudioFile use, with the "audio/" folder
        // included in fileName.
        File audio = new File(context.getFilesDir() + "/" + fileName);
        return audio.getAbsolutePath();
    }

    public boolean isRecording() {
        return isRecording;
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    public void setListener(MediaPlayer.OnCompletionListener l) {
        list = l;

    }
}
