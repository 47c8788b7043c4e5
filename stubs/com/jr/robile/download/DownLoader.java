// Stand-in for the outside library com.jr.robile.download (not served by any registry): downloads one URL into a file.
package com.jr.robile.download;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one URL into its file on a worker thread of DownloadPool.
 */
public class DownLoader {

    /**
     * Failure code for a connection, read or file error.
     */
    public static final int FAIL_IO = -1;

    private static final int TIMEOUT_MILLIS = 30 * 1000;

    private final DownLoadInfo mInfo;
    private volatile boolean mStopped = false;
    private volatile boolean mDeleteOnStop = false;

    DownLoader(DownLoadInfo info) {
        mInfo = info;
    }

    /**
     * Returns at once; the listener is called on the download thread.
     */
    public void start(final DownloadListener listener) {
        DownloadPool.execute(new Runnable() {
            @Override
            public void run() {
                download(listener);
            }
        });
    }

    /**
     * Does not wait: the download ends at its next read, without onSuccess or onFail, and only
     * onFinish follows. deleteFile also removes the partly written file. Safe to call from a
     * listener callback.
     */
    public void stop(boolean deleteFile) {
        mDeleteOnStop = deleteFile;
        mStopped = true;
    }

    private void download(DownloadListener listener) {
        File file = mInfo.file;
        listener.onStart(mInfo.url);
        int failCode = 0;
        // Only a file this download has begun to write is deleted, never an earlier one.
        boolean fileWritten = false;
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(mInfo.url).openConnection();
            connection.setConnectTimeout(TIMEOUT_MILLIS);
            connection.setReadTimeout(TIMEOUT_MILLIS);
            int responseCode = connection.getResponseCode();
            if (responseCode != HttpURLConnection.HTTP_OK) {
                failCode = responseCode;
            } else {
                long totalLength = connection.getContentLength();
                file.getParentFile().mkdirs();
                InputStream in = connection.getInputStream();
                OutputStream out = new FileOutputStream(file);
                fileWritten = true;
                try {
                    byte[] buffer = new byte[8 * 1024];
                    long nowLoadLength = 0;
                    int count;
                    while (!mStopped && (count = in.read(buffer)) != -1) {
                        out.write(buffer, 0, count);
                        nowLoadLength += count;
                        listener.onProgressChange(nowLoadLength, totalLength);
                    }
                } finally {
                    out.close();
                    in.close();
                }
            }
        } catch (Exception e) {
            failCode = FAIL_IO;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        if (mStopped) {
            if (mDeleteOnStop && fileWritten) {
                file.delete();
            }
        } else if (failCode == 0) {
            listener.onSuccess(mInfo.fileName, file.getAbsolutePath());
        } else {
            // A partial file would pass for a whole one later.
            if (fileWritten) {
                file.delete();
            }
            listener.onFail(failCode);
        }
        listener.onFinish();
    }
}
