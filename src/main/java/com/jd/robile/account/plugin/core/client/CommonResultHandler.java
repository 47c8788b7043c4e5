/*
 * A base CommonResultNotifier that moves results from any thread onto its Handler and calls
 * onSuccess, onFailure and onFinish there. prepare records a weak reference to the caller's
 * Context and a start time. The Handler drops each message once that Context is gone, its Activity
 * is finishing, or cancel(context) was called after the start time. nestedLevel makes prepare
 * re-entrant: while a request is in flight, further prepare calls return true without calling
 * onStart, and success, failure or cancel messages reset it.
 */
package com.jd.robile.account.plugin.core.client;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.LruCache;

import java.lang.ref.WeakReference;

public abstract class CommonResultHandler<DataType> implements CommonResultNotifier<DataType>{
    protected static final int MESSAGE_SUCCESS   = 0;
    protected static final int MESSAGE_FAILURE   = 1;
    protected static final int MESSAGE_CANCELLED = 3;
    protected static final int MESSAGE_FINISH = 14;

    /**
     * Maps a Context's hashCode to its latest cancel time. Only five entries are kept, so an older
     * cancel can be evicted and forgotten.
     */
    private static LruCache<Integer, Long> sCancelHandlers = new LruCache<Integer, Long>(5);

    private WeakReference<Context> mContextRef = null;
    private long mTimeStamp = 0;
    private int nestedLevel = 0;

	public static void cancel(Context context) {
		if (null != context) {
			synchronized (sCancelHandlers) {
				sCancelHandlers.put(context.hashCode(), System.currentTimeMillis());
			}
		}
	}
	
	private static boolean isCanceled(Context context, long timeStamp) {
		if (null == context) {
			return false;
		}
		
		synchronized (sCancelHandlers) {
			Long cancleTimeStamp = sCancelHandlers.get(context.hashCode());
			// Only a cancel later than the request's prepare time counts, so a cancel issued
			// before prepare does not block the new request.
			return (null != cancleTimeStamp && cancleTimeStamp > timeStamp);
		}
	}
	
    /**
     * Built with the no-argument constructor, so it binds to the Looper of the thread that creates
     * this object.
     */
    protected Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        	// When prepare was given no Context, none of these checks run and every message is
        	// delivered.
        	if (null != mContextRef) {
        		Context context = mContextRef.get();
        		if (null == context 
        				|| (context instanceof Activity && ((Activity)context).isFinishing())
        				|| isCanceled(context, mTimeStamp)) {
        			// The dropped request is over all the same, so the next prepare starts afresh.
        			nestedLevel = 0;
        			return;
        		}
        	}
        	
            switch (msg.what) {
                case MESSAGE_SUCCESS: {
                    Object[] objs = (Object[]) msg.obj;
                    onSuccess((Integer) objs[0], (DataType)objs[1], (String) objs[2]);
                    nestedLevel = 0;
                    break;
                }
                case MESSAGE_FAILURE: {
                    Object[] objs = (Object[]) msg.obj;
                    onFailure((String)objs[0]);
                    nestedLevel = 0;
                    break;
                }
                // Finish does not reset nestedLevel; the success, failure and cancel cases do
                // that.
                case MESSAGE_FINISH: {
                    onFinish();
                    break;
                }
                case MESSAGE_CANCELLED: {
                    nestedLevel = 0;
                    break;
                }
                // Codes other than 0, 1, 3 and 14 go to handleExternalMessage, so subclasses can
                // post their own messages through mHandler.
                default: {
                    handleExternalMessage(msg);
                    break;
                }
            }
        }
    };

    protected void handleExternalMessage(Message message) {
    }
    
    @Override
    public boolean prepare(Context context) {
        // A nested prepare keeps the first call's context and timestamp.
        if (nestedLevel > 0) {
            return true;
        }
        
        if (context != null) {
            mContextRef = new WeakReference<Context>(context);
        } else {
            mContextRef = null;
        }
        
        mTimeStamp = System.currentTimeMillis();
        nestedLevel++;
        // Only the outermost prepare reaches onStart, and its return value becomes prepare's
        // result.
        return onStart();
    }

    protected void finish() {
        nestedLevel = 0;
    }
    
    @Override
    public final void notifyFinish() {
        mHandler.sendMessage(mHandler.obtainMessage(MESSAGE_FINISH));
    }

    @Override
    public void notifyCancel() {
        mHandler.sendMessage(mHandler.obtainMessage(MESSAGE_CANCELLED));
    }

    @Override
    public void notifyFailure(String message) {
        Object[] objs = new Object[1];
        objs[0] = message;
        mHandler.sendMessage(mHandler.obtainMessage(MESSAGE_FAILURE, objs));
    }

    @Override
    public void notifySuccess(int code, DataType obj, String message) {
        Object[] objs = new Object[3];
        objs[0] = code;
        objs[1] = obj;
        objs[2] = message;
        mHandler.sendMessage(mHandler.obtainMessage(MESSAGE_SUCCESS, objs));
    }

    protected void onSuccess(int code, DataType obj, String message) {
    }

    protected void onFailure(String message) {
    }

    /**
     * Called on the handler thread once the request has finished,
     * after onSuccess/onFailure; release resources acquired in onStart() here.
     */
	protected abstract void onFinish();

    /**
     * Called from prepare(); its result is returned by prepare().
     */
	protected abstract boolean onStart();
}
