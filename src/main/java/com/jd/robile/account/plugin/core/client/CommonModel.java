/*
 * A NetModel whose network client is an OnlinePayClient; its execute overloads run requests
 * through a CommonResultNotifyTask so that results reach a CommonResultNotifier. Each request must
 * first pass isValidRequest, and a rejected request is dropped without any notifier call. The
 * constructor also copies RunningContext.mock into the static NetClient.mock, so that setting
 * follows the most recently built model.
 */
package com.jd.robile.account.plugin.core.client;

import android.content.Context;

import com.jd.robile.account.plugin.RunningContext;
import com.jd.robile.account.plugin.core.OnlinePayClient;
import com.jd.robile.frame.StepLine;
import com.jd.robile.network.NetClient;
import com.jd.robile.network.NetModel;
import com.jd.robile.network.protocol.CPProtocolAction;
import com.jd.robile.network.protocol.CPProtocolGroup;
import com.jd.robile.network.protocol.RequestParam;

public class CommonModel extends NetModel{

	protected OnlinePayClient mOnlinePayClient = null;

	public CommonModel(Context context) {
		super(context);
		mOnlinePayClient = new OnlinePayClient(context);
		// Both fields point to the same instance, so calls made through either one reach a single
		// client.
		mNetClient = mOnlinePayClient;
		NetClient.mock = RunningContext.mock;
	}
	
    protected <DataType> void execute(final RequestParam param, final CommonResultNotifier<DataType> notifier) {
    	if (isValidRequest(param)) {
	        new CommonResultNotifyTask(notifier, param.getClass().getCanonicalName()) {
				@Override
				protected void onExecute() {
					// A new adapter is built for each call, so its finish counter starts at 0 and
					// the notifier's notifyFinish fires after the first result.
					mNetClient.asyncExecute(param, releaseOnResult(new CommonResultCallBackAdapter<DataType>(notifier)));
				}
	        }.execute(mContext);
    	}
	}
    
    /**
     * Variant that takes a caller-built adapter, for example one created with a size so that
     * several results share one finish.
     */
    protected void execute(final RequestParam param, final CommonResultCallBackAdapter<?> adapter) {
    	if (isValidRequest(param)) {
	        new CommonResultNotifyTask(adapter.notifier(), param.getClass().getCanonicalName()) {
				@Override
				protected void onExecute() {
					mNetClient.asyncExecute(param, releaseOnResult(adapter));
				}
	        }.execute(mContext);
    	}
    }
    
    @SuppressWarnings("unchecked")
	protected void execute(final CommonResultNotifyTask notifyTask) {
    	if (null != notifyTask) {
    		notifyTask.execute(mContext);
    	}
    }

    /**
     * Actions flagged retry always pass. Otherwise the result of adding the request class's
     * canonical name to the shared StepLine decides, so a repeated request of the same type may be
     * refused.
     */
    private boolean isValidRequest(RequestParam param) {
    	CPProtocolAction action = CPProtocolGroup.getAction(param);
        return  (action != null && action.retry) ? true : 
            StepLine.getInstance().add(param.getClass().getCanonicalName());
    }
}
