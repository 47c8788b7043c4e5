/*
 * Shows a web page inside a plugin activity. onCreate copies the title and URL intent extras into
 * the BrowserData that createUIData supplies, inflates the layout, loads the URL into the
 * CPWebView and fills the title bar. The title bar is changed only through setSimpleTitle, which
 * is also called with the page's own title when no title extra was given. BrowserData also carries
 * a named JavaScript function that onWindowFocusChanged calls once when the window regains focus.
 */
package com.jd.robile.account.plugin.browser;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;

import com.jd.robile.account.plugin.R;
import com.jd.robile.account.plugin.core.common.CommonActivity;
import com.jd.robile.account.plugin.widget.CPWebView;
import com.jd.robile.frame.UIData;
import com.jd.robile.plugin.PluginActivity;
import com.jd.robile.plugin.widget.title.JDRTitleBar;

public class BrowserActivity extends CommonActivity {

	public static final String EXTRA_POST = "post";
    public static final String EXTRA_POSTPARAM = "postParams";
    public static final String EXTRA_URL = "url";
    public static final String EXTRA_TITLE = "title";
    
    private BrowserData mBrowserData = null;

    private CPWebView mWebView = null;
    private JDRTitleBar mTitleBar = null;

    /**
     * Every override only defers to the base listener; these are the hooks for reacting to page
     * start, progress and finish.
     */
    private CPWebView.LoadingListener mLoadingListener = new CPWebView.LoadingListener() {

        @Override
        protected void onPageStarted(WebView webView, String url, Bitmap favicon) {
            super.onPageStarted(webView, url, favicon);
        }

        @Override
        protected void onProgressChanged(int newProgress) {
            super.onProgressChanged(newProgress);
        }

        @Override
        protected void onPageFinished(WebView webView, String url) {
            super.onPageFinished(webView, url);
        }
    };
	/**
	 * The title bar's back arrow closes the activity rather than stepping back through web
	 * history.
	 */
	private View.OnClickListener mDefaultBackClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			finish();
		}
	};
	
    @Override
    public void onCreate(PluginActivity hostActivity, Bundle saveStateInstance) {
    	super.onCreate(hostActivity, saveStateInstance);
        
        // The cast holds because createUIData below returns a BrowserData.
        mBrowserData = (BrowserData) mUIData;
        mBrowserData.title = getIntent().getStringExtra(EXTRA_TITLE);
        mBrowserData.mainUrl = getIntent().getStringExtra(EXTRA_URL);

        getHostActivity().setTheme(R.style.Theme_Activity_Common);
        // requestWindowFeature has to run before setContentView, because Android rejects window
        // features requested after the content is set.
        getHostActivity().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getHostActivity().setContentView(R.layout.jdpay_browser_activity);

        mWebView = (CPWebView) hostActivity.findViewById(R.id.web_main);
        mTitleBar = (JDRTitleBar) hostActivity.findViewById(R.id.title_bar);

        mWebView.setLoadingListener(mLoadingListener);

        mWebView.loadUrl(mBrowserData.mainUrl);
        setSimpleTitle(mBrowserData.title);

        // The page's own title replaces the bar text only when the intent gave no title, so an
        // explicit title always wins.
        mWebView.setOriginalTitleListener(new CPWebView.OriginalTitleListener() {
			
			@Override
			public void doSet(String title) {
				if(TextUtils.isEmpty(mBrowserData.title)) {
					setSimpleTitle(title);
				}
			}
		});
        
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
    	super.onWindowFocusChanged(hasFocus);
        // Only plain callbacks fire here; one registered through setCallbackForResult is left in
        // place. For a callback named "refresh" the page is sent "javascript:refresh()", and
        // releaseCallback then clears it so it fires only once.
        if (hasFocus&&!TextUtils.isEmpty(mBrowserData.getCallback())&&!mBrowserData.isCallbackForResult()) {
            mWebView.loadUrl("javascript:"+mBrowserData.getCallback()+"()");
        	mBrowserData.releaseCallback();
        }
    }

    @Override
    public UIData createUIData() {
        return new BrowserData();
    }

    private void webGoBack() {
        getHostActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mWebView != null && mWebView.canGoBack()) {
                    mWebView.goBack();
                } else {
                    finish();
                }
            }
        });
    }

    @Override
    public void setSimpleTitle(String title) {
        mTitleBar.setVisibility(View.VISIBLE);
        mTitleBar.setBackClickListener(mDefaultBackClick);
        mTitleBar.setSimpleTitle(title);
        mTitleBar.setLeftImgVisible(true);
        // 0 is the field's default, so the back icon and colour change only when a colour was
        // actually set; -1 is skipped as well.
        if(mBrowserData.titleBackgroundColor != 0 && mBrowserData.titleBackgroundColor != -1) {
            mTitleBar.setLeftImageUrl(null, R.drawable.icon_back);
            mTitleBar.setTitleBarColor(mBrowserData.titleBackgroundColor);
        }
    }
}
