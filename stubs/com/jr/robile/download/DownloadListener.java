// Stand-in for the outside library com.jr.robile.download (not served by any registry): the callbacks of one download.
package com.jr.robile.download;

/**
 * Callbacks of a DownLoader, all on its download thread: onStart, then onProgressChange as data
 * arrives, then onSuccess or onFail, then onFinish.
 */
public interface DownloadListener {

    void onStart(String url);

    /**
     * totalLength is -1 when the server does not tell the length.
     */
    void onProgressChange(long nowLoadLength, long totalLength);

    void onSuccess(String fileName, String filePath);

    void onFinish();

    /**
     * resultCode is the HTTP status of an unsuccessful answer, or DownLoader.FAIL_IO.
     */
    void onFail(int resultCode);
}
