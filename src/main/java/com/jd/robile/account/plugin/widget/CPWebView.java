/*
 * WebView wrapper that lays a progress bar and a tap-to-retry error view over the page. The web
 * client passes page start and page finish to the optional LoadingListener. On a load error it
 * records the failing URL and swaps the page for the error view. The chrome client drives the
 * progress bar and passes on progress and the page title. Tapping the error view loads the
 * recorded URL again. loadUrl, canGoBack and goBack go straight to the inner WebView.
 */
package com.jd.robile.account.plugin.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.jd.robile.account.plugin.R;

/**
 * WebView with a loading progress bar and a network error view; tapping the error view loads the
 * failed page again. JavaScript is enabled, so "javascript:" URLs can be loaded.
 */
public class CPWebView extends FrameLayout {

	private WebView mWebView;
	private ProgressBar mProgressBar;
	private View mErrorView;
	private String mFailingUrl = null;
	private LoadingListener mLoadingListener = null;
	private OriginalTitleListener mOriginalTitleListener = null;

	@SuppressLint("SetJavaScriptEnabled")
	public CPWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.jdpay_webview, this, true);
		mWebView = (WebView) findViewById(R.id.jdpay_web_internal);
		mProgressBar = (ProgressBar) findViewById(R.id.progressbar_internal);
		// Added to the frame last, so it draws above the web view.
		mErrorView = inflater.inflate(R.layout.jdpay_webview_error_view, this, false);
		// Inflating against this frame with attach set to false gives the view frame layout
		// params, and it stays hidden until a load error.
		mErrorView.setVisibility(View.GONE);
		addView(mErrorView);
		mErrorView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mErrorView.setVisibility(View.GONE);
				mWebView.setVisibility(View.VISIBLE);
				// Loads the URL recorded by the last onReceivedError.
				mWebView.loadUrl(mFailingUrl);
			}
		});

		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				if (mLoadingListener != null) {
					mLoadingListener.onPageStarted(view, url, favicon);
				}
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				if (mLoadingListener != null) {
					mLoadingListener.onPageFinished(view, url);
				}
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				// Called for the main page only.
				mFailingUrl = failingUrl;
				// INVISIBLE rather than GONE keeps the web view in the layout at its full size
				// while the error view is shown.
				mWebView.setVisibility(View.INVISIBLE);
				mErrorView.setVisibility(View.VISIBLE);
			}
		});
		mWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				mProgressBar.setProgress(newProgress);
				// The bar hides only at 100: a report of 40 shows it at 40, and a report of 100
				// removes it.
				mProgressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
				if (mLoadingListener != null) {
					mLoadingListener.onProgressChanged(newProgress);
				}
			}

			@Override
			public void onReceivedTitle(WebView view, String title) {
				// Titles are dropped when no listener is set.
				if (mOriginalTitleListener != null) {
					mOriginalTitleListener.doSet(title);
				}
			}
		});
	}

	public void setLoadingListener(LoadingListener listener) {
		mLoadingListener = listener;
	}

	public void setOriginalTitleListener(OriginalTitleListener listener) {
		mOriginalTitleListener = listener;
	}

	public void loadUrl(String url) {
		mWebView.loadUrl(url);
	}

	public boolean canGoBack() {
		return mWebView.canGoBack();
	}

	public void goBack() {
		mWebView.goBack();
	}

	/**
	 * Page loading events; override the ones needed.
	 */
	public static class LoadingListener {
		protected void onPageStarted(WebView webView, String url, Bitmap favicon) {
		}

		protected void onProgressChanged(int newProgress) {
		}

		protected void onPageFinished(WebView webView, String url) {
		}
	}

	/**
	 * Receives the title of the loaded page.
	 */
	public interface OriginalTitleListener {
		void doSet(String title);
	}
}
