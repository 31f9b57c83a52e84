/*
 * Small working replacement for the store's expansion zip library, which is not served: only the
 * members the app calls. It reads the zip's directory once through commons-compress and hands out
 * descriptors over the bytes of stored (uncompressed) entries, which a player can read in place.
 */
package com.android.vending.expansion.zipfile;

import android.content.res.AssetFileDescriptor;
import android.os.ParcelFileDescriptor;

import org.apache.commons.compress.archivers.zip.ZipArchiveEntry;
import org.apache.commons.compress.archivers.zip.ZipFile;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.HashMap;

public class ZipResourceFile {
    private final File file;
    private final HashMap<String, long[]> entries = new HashMap<String, long[]>();

    public ZipResourceFile(File file) throws IOException {
        this.file = file;
        try (ZipFile zip = ZipFile.builder().setFile(file).get()) {
            Enumeration<ZipArchiveEntry> all = zip.getEntries();
            while (all.hasMoreElements()) {
                ZipArchiveEntry entry = all.nextElement();
                if (entry.getMethod() == ZipArchiveEntry.STORED)
                    entries.put(entry.getName(), new long[] { entry.getDataOffset(), entry.getSize() });
            }
        }
    }

    /**
     * Returns a descriptor over the stored entry's bytes, or null when the zip holds no such
     * stored entry.
     */
    public AssetFileDescriptor getAssetFileDescriptor(String assetPath) {
        long[] entry = entries.get(assetPath);
        if (entry == null)
            return null;
        try {
            return new AssetFileDescriptor(
                    ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY),
                    entry[0], entry[1]);
        } catch (IOException e) {
            return null;
        }
    }
}
