// Stand-in for the outside library com.jr.robile.download (not served by any registry): the threads that downloads run on.
package com.jr.robile.download;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Hands out DownLoaders and runs their downloads on worker threads.
 */
public class DownloadPool {

    private static final ExecutorService sExecutor = Executors.newCachedThreadPool();

    public static DownLoader getDownLoader(DownLoadInfo info) {
        return new DownLoader(info);
    }

    static void execute(Runnable task) {
        sExecutor.execute(task);
    }
}
