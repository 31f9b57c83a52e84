/*
 * Small working replacement for the store's expansion zip library, which is not served: only the
 * member the app calls. It finds the main expansion file where the store puts it on shared
 * storage, Android/obb/<package>/main.<version>.<package>.obb.
 */
package com.android.vending.expansion.zipfile;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.IOException;

public class APKExpansionSupport {

    /**
     * Returns the main expansion file of the given version as a zip, or null when it is absent.
     * The patch file is not read.
     */
    public static ZipResourceFile getAPKExpansionZipFile(Context ctx, int mainVersion,
            int patchVersion) throws IOException {
        String packageName = ctx.getPackageName();
        File main = new File(Environment.getExternalStorageDirectory(), "Android/obb/"
                + packageName + "/main." + mainVersion + "." + packageName + ".obb");
        return main.isFile() ? new ZipResourceFile(main) : null;
    }
}
