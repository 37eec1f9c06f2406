// Stand-in for com.blankj.utilcode.utils.CleanUtils (utilcode 1.x, not served by any registry):
// empties the app's internal cache directory (context from Utils.init).
package com.blankj.utilcode.utils;

import java.io.File;

public class CleanUtils {

    private CleanUtils() {
    }

    /** Deletes everything inside getCacheDir(); true if all of it went. */
    public static boolean cleanInternalCache() {
        return deleteContents(Utils.getContext().getCacheDir());
    }

    private static boolean deleteContents(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return true;
        }
        boolean ok = true;
        for (File file : files) {
            if (file.isDirectory()) {
                ok &= deleteContents(file);
            }
            ok &= file.delete();
        }
        return ok;
    }
}
