// Stand-in for the outside library com.jd.robile.frame.util (not served by any registry).
package com.jd.robile.frame.util;

import android.content.Context;

import com.jd.robile.frame.are.RunningEnvironment;

import java.io.File;

/**
 * Folders the application writes to.
 */
public final class FileHelper {

    private FileHelper() {
    }

    /**
     * Absolute path of the folder for downloaded images, created if missing.
     */
    public static String getAppImageFolderPath() {
        Context context = RunningEnvironment.sAppContext;
        File base = context != null ? context.getCacheDir() : new File(System.getProperty("java.io.tmpdir"));
        File folder = new File(base, "image");
        if (!folder.exists()) {
            folder.mkdirs();
        }
        return folder.getAbsolutePath();
    }
}
