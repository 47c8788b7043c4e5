/*
 * Wraps a network file client for bitmap loading and a download pool for saving GIF files. Bitmap
 * requests pass the url, desired size and decode config to the client, adapting the given notifier
 * into its callback, and record the url so callers can read or compare it through getRequestUrl.
 * Cache lookups are forwarded to the same client. GIF loading builds a file download into the app
 * image folder, named after the url's last path segment, and relays start, interruption and
 * success to a result handler.
 */
package com.jd.robile.plugin.widget.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.jd.robile.frame.ResultCallbackAdapter;
import com.jd.robile.frame.ResultNotifier;
import com.jd.robile.frame.util.FileHelper;
import com.jd.robile.network.NetFileClient;
import com.jr.robile.download.DownLoadInfo;
import com.jr.robile.download.DownLoader;
import com.jr.robile.download.DownloadListener;
import com.jr.robile.download.DownloadPool;
import com.jr.robile.download.DownloadResultHandler;

/**
 * 图片管理类
 */
public class ImageManager {

	private NetFileClient mNetClient;
	private Context mContext;
	private String mUrl;// 图片url

	public ImageManager() {
		// The context stays null, and that null is what a GIF result handler's prepare receives.
		this(null);
	}

	public ImageManager(Context context) {
		mContext = context;
		mNetClient = new NetFileClient(context);
	}

	@Deprecated
	public void loadImage(String url, ResultNotifier<Bitmap> resultNotifier) {
		loadImage(url, 0, 0, null, resultNotifier);
	}

	public void loadImage(String url, int desiredWidth, int desiredHeight,
			Bitmap.Config decodeConfig, ResultNotifier<Bitmap> resultNotifier) {
		// Recorded before the request, so getRequestUrl shows the latest url while that request is
		// still running.
		mUrl = url;
		mNetClient.loadImage(url, desiredWidth, desiredHeight, decodeConfig,
				new ResultCallbackAdapter(resultNotifier));
	}
	
	public Bitmap loadImageFromCache(String url){
		return mNetClient.loadImageFromCache(url);
	}

	public Bitmap loadImageFromMemoryCache(String url) {
		return mNetClient.loadImageFromMemoryCache(url);
	}

	public void cancelRequest() {

	}
	
	public void loadGif(String gifUrl, final DownloadResultHandler resultHandler){
		if(TextUtils.isEmpty(gifUrl)){
			return;
		}
		// Example: for a url ending in /img/a.gif the file name is a.gif; a url with no slash, or
		// one ending in a slash, gives no name, and nothing is downloaded.
		int start = gifUrl.lastIndexOf("/");
		if(start < 0 || start >= gifUrl.length() -1){
			return;
		}
		
		final DownLoader downLoader = DownloadPool.getDownLoader(DownLoadInfo
				.createFileInfo(gifUrl, FileHelper.getAppImageFolderPath(), gifUrl.substring(start + 1), ""));
		downLoader.start(new DownloadListener() {
			
			@Override
			public void onStart(String url) {
				if(resultHandler != null){
					// prepare gets the context passed to the constructor, which is null for the
					// no-arg one.
					resultHandler.prepare(mContext);
				}
			}
			
			@Override
			public void onProgressChange(long nowLoadLength, long totalLength) {
				// Progress is the only point where the handler can end the download; stop(true) is
				// called from inside this listener.
				if(resultHandler != null && resultHandler.isInterrupt()){
					downLoader.stop(true);
				}
			}
			
			@Override
			public void onSuccess(String fileName, String filePath) {
				if(resultHandler != null){
					resultHandler.notifySuccess(fileName, filePath);
				}
			}
			
			@Override
			public void onFinish() {
				
			}
			
			@Override
			public void onFail(int resultCode) {
				
			}
		});
	}

	public String getRequestUrl() {
		return mUrl;
	}

	public void setRequestUrl(String url) {
		this.mUrl = url;
	}

}
