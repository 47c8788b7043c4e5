// Stand-in for the outside library com.jr.robile.download (not served by any registry): what to download and where to.
package com.jr.robile.download;

import java.io.File;

/**
 * A URL and the file it is saved to.
 */
public class DownLoadInfo {

    final String url;
    final String fileName;
    final File file;

    private DownLoadInfo(String url, String dirPath, String fileName) {
        this.url = url;
        this.fileName = fileName;
        this.file = new File(dirPath, fileName);
    }

    /**
     * The file is saved as dirPath/fileName. md5 is a checksum of the expected file; it is not
     * checked.
     */
    public static DownLoadInfo createFileInfo(String url, String dirPath, String fileName, String md5) {
        return new DownLoadInfo(url, dirPath, fileName);
    }
}
