// Stand-in for the outside library com.jd.robile.network (not served by any registry).
package com.jd.robile.network;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.jd.robile.cache.impl.CacheManager;
import com.jd.robile.frame.Result;
import com.jd.robile.frame.concurrent.Callbackable;
import com.jd.robile.frame.util.FileHelper;
import com.jd.robile.frame.util.ImageUtil;

import org.apache.http.client.HttpResponseException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.security.MessageDigest;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Loads images by URL: from the shared memory cache, then from the image folder on disk, then
 * from the network (saved to the image folder). Loaded bitmaps go into the memory cache under
 * their URL.
 */
public class NetFileClient {
    private static final ExecutorService sExecutor = Executors.newFixedThreadPool(3, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "NetFileClient");
            thread.setDaemon(true);
            return thread;
        }
    });

    public NetFileClient() {
    }

    /**
     * The image folder comes from FileHelper, so the context is not kept.
     */
    public NetFileClient(Context context) {
    }

    /**
     * Loads on a worker thread and calls back there once: obj is the bitmap, or the Result has
     * internal error 11 (network, with the exception) or 13 (not an image). A desired size of 0
     * means no down-sampling; a null config decodes with the default.
     */
    public void loadImage(final String url, final int desiredWidth, final int desiredHeight,
                          final Bitmap.Config config, final Callbackable<Result<Bitmap>> callback) {
        sExecutor.execute(new Runnable() {
            @Override
            public void run() {
                Result<Bitmap> result = new Result<Bitmap>();
                try {
                    Bitmap bitmap = loadImageFromMemoryCache(url);
                    if (bitmap == null) {
                        File file = imageFile(url);
                        if (!file.exists()) {
                            download(url, file);
                        }
                        bitmap = decode(file, desiredWidth, desiredHeight, config);
                        if (bitmap == null) {
                            file.delete();
                            result.setInternalError(13);
                        } else {
                            CacheManager.getImageCache().put(url, bitmap);
                        }
                    }
                    result.obj = bitmap;
                } catch (IOException e) {
                    result.setInternalError(11, e);
                } catch (Exception e) {
                    result.setInternalError(13, e);
                }
                if (callback != null) {
                    callback.callback(result);
                }
            }
        });
    }

    /**
     * The bitmap from memory, or else from disk, or null.
     */
    public Bitmap loadImageFromCache(String url) {
        Bitmap bitmap = loadImageFromMemoryCache(url);
        if (bitmap == null && url != null) {
            File file = imageFile(url);
            if (file.exists()) {
                bitmap = decode(file, 0, 0, null);
                if (bitmap != null) {
                    CacheManager.getImageCache().put(url, bitmap);
                }
            }
        }
        return bitmap;
    }

    /**
     * The bitmap from memory only, or null; fast enough for a layout pass.
     */
    public Bitmap loadImageFromMemoryCache(String url) {
        return url == null ? null : CacheManager.getImageCache().loadImageFromMemory(url);
    }

    private static File imageFile(String url) {
        String name;
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes("UTF-8"));
            name = String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            name = Integer.toHexString(url.hashCode());
        }
        return new File(FileHelper.getAppImageFolderPath(), name);
    }

    /**
     * Saves the body to a temporary file first, so a broken download never leaves a partial
     * image under the final name.
     */
    private static void download(String url, File target) throws IOException {
        HttpURLConnection connection = NetClient.openConnection(url);
        File temp = new File(target.getPath() + ".tmp");
        try {
            int status = connection.getResponseCode();
            if (status < 200 || status >= 300) {
                throw new HttpResponseException(status, connection.getResponseMessage());
            }
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(temp);
            try {
                NetClient.copy(in, out);
            } finally {
                out.close();
                in.close();
            }
            if (!temp.renameTo(target)) {
                throw new IOException("Cannot save " + target);
            }
        } finally {
            temp.delete();
            connection.disconnect();
        }
    }

    private static Bitmap decode(File file, int desiredWidth, int desiredHeight, Bitmap.Config config) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        options.inJustDecodeBounds = false;
        options.inSampleSize = ImageUtil.findBestSampleSize(options.outWidth, options.outHeight, desiredWidth, desiredHeight);
        if (config != null) {
            options.inPreferredConfig = config;
        }
        return BitmapFactory.decodeFile(file.getPath(), options);
    }
}
