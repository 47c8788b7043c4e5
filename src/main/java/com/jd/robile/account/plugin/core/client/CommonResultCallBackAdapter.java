/*
 * Turns a network Result into calls on a CommonResultNotifier. Results with an internal error
 * become a failure message or a cancel, other results become notifySuccess, and every delivery is
 * followed by notifyFinish. callback handles normal delivery, while fail lets a caller report an
 * error result, treating a zero code with no internal error as a data-parsing failure. Several
 * requests can share one adapter: notifyFinish counts mSize down and passes the finish on only
 * when it reaches zero or below.
 */
package com.jd.robile.account.plugin.core.client;

import com.jd.robile.frame.Result;
import com.jd.robile.frame.concurrent.Callbackable;

import java.io.InterruptedIOException;
import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLHandshakeException;

import org.apache.http.client.HttpResponseException;
import org.apache.http.conn.ConnectTimeoutException;

public class CommonResultCallBackAdapter<DataType> implements Callbackable<Result<DataType>> {

	private static final String ERROR_NET_IMPORTANT_DATA_NULL = "网络数据解析异常";
	private static final String ERROR_NET_CERTIFICATE = "证书校验失败，请换一个可信任的网络重试，或者访问 m.wallet.example 官网下载最新版本.";
	private static final String ERROR_NET_RESPONSE = "请求失败，请检查您的网络";
	private static final String ERROR_NET_SESSION = "请求中断，请检查您的网络";
	private static final String ERROR_NET_TIMEOUT = "网络超时，请检查您的网络";
	private static final String ERROR_NET_NOHOST = "服务器解析地址失败";
	private static final String ERROR_NET_EXCEPITON = "网络异常，请检查您的网络";
	protected CommonResultNotifier<DataType> mBaseResultNotifier = null;
	/**
	 * Deliveries remaining before finish. With size 2, the first notifyFinish leaves 1 and the
	 * second reaches 0 and notifies; the default of 0 notifies on the first call.
	 */
	private volatile int mSize = 0;

	public CommonResultCallBackAdapter(CommonResultNotifier<DataType> baseResultNotifier, int size) {
		mBaseResultNotifier = baseResultNotifier;
        mSize = size;
	}

	public CommonResultCallBackAdapter(CommonResultNotifier<DataType> baseResultNotifier) {
		mBaseResultNotifier = baseResultNotifier;
	}

	@Override
	public void callback(Result<DataType> result) {
        if(null != result && result.existInternalError()) {
            dispatchInternalResult(result);
            notifyFinish();
        } else {
            // A null result also lands here; dispatchResult skips it, but the finish is still
            // counted.
            dispatchResult(result);
            notifyFinish();
        }
	}
	
	public CommonResultNotifier<?> notifier() {
		return mBaseResultNotifier;
	}
	
    public void fail(Result<?> result) {
    	if (result != null) {
            if (result.existInternalError()) {
                dispatchInternalResult(result);
                notifyFinish();
                return;
            }
            
            // a zero code without an internal error is treated as a data parsing failure
            if (result.code == 0) {
                result.setInternalError(13);
                dispatchInternalResult(result);
                notifyFinish();
                return;
            }
            
            // A non-zero code without an internal error is passed on as a failure carrying the
            // server's message.
            if (mBaseResultNotifier != null) {
            	mBaseResultNotifier.notifyFailure(result.message);
            }
    	}
    	
        // Reached for a null result or after the plain failure above; the early returns have
        // already counted their own finish, so each path counts exactly one.
        notifyFinish();
    }

    protected void dispatchInternalResult(Result<?> result) {
        switch(result.internalError()) {
	        case 11: {
	            String msg = ERROR_NET_EXCEPITON;
	            Throwable throwable = result.internalException();
	            // A null throwable, or one that matches no branch, keeps the generic
	            // ERROR_NET_EXCEPITON text.
	            if (null != throwable) {
	                // Order matters here. ConnectException is a SocketException and
	                // SocketTimeoutException is an InterruptedIOException, so the certificate and
	                // timeout checks must come before the generic socket branch, or they would
	                // never match.
	                if ((throwable instanceof ConnectException 
	                		&& null != throwable.getCause() 
	                		&& throwable.getCause() instanceof SSLHandshakeException) 
	                		|| throwable instanceof SSLHandshakeException) {
                        msg = ERROR_NET_CERTIFICATE;
	                } else if (throwable instanceof UnknownHostException) {
	                	msg = ERROR_NET_NOHOST;
	                } else if (throwable instanceof SocketTimeoutException 
	                		|| throwable instanceof ConnectTimeoutException) {
	                	msg = ERROR_NET_TIMEOUT;
	                } else if (throwable instanceof SocketException 
	                		|| throwable instanceof InterruptedIOException) {
	                	msg = ERROR_NET_EXCEPITON;
	                } else if (throwable instanceof HttpResponseException) {
	                	msg = ERROR_NET_RESPONSE;
	                }
	            }
	            if(mBaseResultNotifier!=null) {
	                mBaseResultNotifier.notifyFailure(msg);
	            }
	            break;
	        }
	        case 12: {
	            if(mBaseResultNotifier!=null) {
	                mBaseResultNotifier.notifyCancel();
	            }
	            break;
	        }
	        case 13: {
	            if(mBaseResultNotifier!=null) {
	                mBaseResultNotifier.notifyFailure(ERROR_NET_IMPORTANT_DATA_NULL);
	            }
	            break;
	        }
	        // The result's own message is preferred; ERROR_NET_SESSION is used only when it is
	        // null.
	        case 14: {
	            if(mBaseResultNotifier!=null) {
	                if (result.message != null) {
	                	mBaseResultNotifier.notifyFailure(result.message);
	                } else {
	                	mBaseResultNotifier.notifyFailure(ERROR_NET_SESSION);
	                }
	            }
	            break;
	        }
	        // Any other internal error code gets the generic network message.
	        default: {
	            if(mBaseResultNotifier!=null) {
	                mBaseResultNotifier.notifyFailure(ERROR_NET_EXCEPITON);
	            }
	            break;
	        }
        }
    }
    
    protected void dispatchResult(Result<DataType> result) {
    	if (mBaseResultNotifier == null) {
    		return;
    	}
    	
        if (result != null) {
        	mBaseResultNotifier.notifySuccess(result.code, result.obj, result.message);
        }
    }
    
    protected void notifyFinish() {
        // The counter is decremented only when a notifier is set. Once it is at or below zero,
        // every later call notifies finish again.
        if(mBaseResultNotifier!=null && --mSize<=0) {
            mBaseResultNotifier.notifyFinish();
        }
    }
}
