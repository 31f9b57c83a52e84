package pel.rde.heephong;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.android.vending.expansion.zipfile.APKExpansionSupport;

import java.io.IOException;

/**
 * Stand-in for the store's expansion file downloader; there is no download service here. It only
 * reports whether the main expansion file is in place: RESULT_OK when it is, RESULT_CANCELED when
 * it is not.
 */
public class SampleDownloaderActivity extends Activity {
    public static final int mainVersion = 1;

    public static boolean expansionFilesDelivered(Context context) {
        try {
            return APKExpansionSupport.getAPKExpansionZipFile(context, mainVersion, 0) != null;
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(expansionFilesDelivered(this) ? RESULT_OK : RESULT_CANCELED);
        finish();
    }
}
