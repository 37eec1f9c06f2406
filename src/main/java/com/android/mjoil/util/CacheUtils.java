/*
 * Sums the lengths of all files under the app's internal cache directory, recursing into
 * subdirectories, and formats the total in 1024-based units.
 */
package com.android.mjoil.util;

import android.content.Context;

import java.io.File;
import java.util.Locale;

/**
 * 缓存大小
 */
public class CacheUtils {

    /**
     * Size of the internal cache directory (what CleanUtils.cleanInternalCache clears), e.g.
     * "1.25MB".
     */
    public static String getTotalCacheSize(Context context) throws Exception {
        return formatSize(getFolderSize(context.getCacheDir()));
    }

    private static long getFolderSize(File file) {
        long size = 0;
        File[] files = file.listFiles();
        // listFiles gives null for a plain file or an unreadable directory, and its own length is
        // used then.
        if (files == null) {
            return file.length();
        }
        for (File f : files) {
            size += f.isDirectory() ? getFolderSize(f) : f.length();
        }
        return size;
    }

    private static String formatSize(long size) {
        if (size < 1024) {
            return size + "B";
        }
        // Locale.US keeps a dot as the decimal point; for example 1310720 bytes is 1280 KB, so it
        // goes on to 1.25MB.
        double kb = size / 1024.0;
        if (kb < 1024) {
            return String.format(Locale.US, "%.2fKB", kb);
        }
        double mb = kb / 1024.0;
        if (mb < 1024) {
            return String.format(Locale.US, "%.2fMB", mb);
        }
        return String.format(Locale.US, "%.2fGB", mb / 1024.0);
    }
}
