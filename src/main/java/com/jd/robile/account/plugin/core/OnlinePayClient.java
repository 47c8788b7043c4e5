/*
 * A NetClient that installs a custom SSL socket factory, built from the application context, when
 * the class loads; setSSLSocket can replace it with one built from given key bytes. Typed requests
 * pass through private helpers to the base class, and the asynchronous helper wraps the caller's
 * callback so that a null callback is tolerated. Raw requests call encrypt() on the parameter
 * before delegating to the base class.
 */
package com.jd.robile.account.plugin.core;

import android.content.Context;

import com.jd.robile.frame.Result;
import com.jd.robile.frame.TypedResult;
import com.jd.robile.frame.are.RunningEnvironment;
import com.jd.robile.frame.concurrent.Callbackable;
import com.jd.robile.frame.concurrent.ThreadUncaughtExceptionHanlder;
import com.jd.robile.frame.util.JsonUtil;
import com.jd.robile.network.DataProcessor;
import com.jd.robile.network.NetClient;
import com.jd.robile.network.protocol.RequestParam;

public class OnlinePayClient extends NetClient {

    /**
     * Bundles one asynchronous request: its parameter, that parameter serialized to JSON at
     * construction, the data processor and the caller's callback.
     */
    private static class RetryParam<DataType> {
        private OnlinePayClient mOnlinePayClient;
        private RequestParam mRequestParam;
        private String mParamStr;
        private Callbackable<Result<DataType>> mCallbackable;
        private DataProcessor mDataProcessor;

        public RetryParam(OnlinePayClient onlinePayClient, RequestParam requestParam,
                          DataProcessor dataProcessor, Callbackable<Result<DataType>> callbackable) {
            mRequestParam = requestParam;
            mParamStr = JsonUtil.objectToJson(requestParam);
            mCallbackable = callbackable;
            mDataProcessor = dataProcessor;
        }
    }

    static {
        try {
            OnlinePaySSLSocketFactory onlinePaySSLSocketFactory = new OnlinePaySSLSocketFactory(RunningEnvironment.sAppContext);
            setSSLSocketFactory(onlinePaySSLSocketFactory);
        } catch (Exception e) {
            (new ThreadUncaughtExceptionHanlder()).uncaughtException(e);
        }
    }

    /**
     * setSSLSocketFactory is called statically, so the new factory affects every client. If
     * building the factory fails, the error is reported as in the static block and
     * setSSLSocketFactory is never called.
     */
    public static void setSSLSocket(byte[] pbk) {
        try {
            OnlinePaySSLSocketFactory onlinePaySSLSocketFactory = new OnlinePaySSLSocketFactory(RunningEnvironment.sAppContext, pbk);
            setSSLSocketFactory(onlinePaySSLSocketFactory);
        } catch (Exception e) {
            (new ThreadUncaughtExceptionHanlder()).uncaughtException(e);
        }
    }

    public OnlinePayClient() {
        super();
    }
    public OnlinePayClient(Context context) {
        super(context);
    }

    /**
     * Always routed through asyncPayExecuteWithRetry, with retry requested.
     */
    @Override
    public <DataType, MessageType, ControlType> void asyncExecute(final RequestParam requestParam,
                                                                  final DataProcessor dataProcessor,
                                                                  final Callbackable<Result<DataType>> pCallback) {
        asyncPayExecuteWithRetry(requestParam, dataProcessor, pCallback, true);
    }

    @Override
    public void asyncRawExecute(RequestParam requestParam, DataProcessor dataProcessor, Callbackable<String> callback) {
        // The parameter is encrypted in place before the base class sends it.
        requestParam.encrypt();
        super.asyncRawExecute(requestParam, dataProcessor, callback);
    }

    @Override
    public String syncRawExecute(RequestParam requestParam, DataProcessor dataProcessor) {
        requestParam.encrypt();
        return super.syncRawExecute(requestParam, dataProcessor);
    }

    @Override
    public <DataType, MessageType, ControlType> TypedResult<DataType, MessageType, ControlType> syncExecute(
            RequestParam requestParam, DataProcessor dataProcessor) {
        return syncPayExecuteWithRetry(requestParam, dataProcessor, true);
    }

    private <DataType, MessageType, ControlType> TypedResult<DataType, MessageType, ControlType> syncPayExecuteWithRetry(
            RequestParam requestParam, DataProcessor dataProcessor, boolean needRetry) {
        JsonUtil.objectToJson(requestParam);
        return super.syncExecute(requestParam, dataProcessor);
    }
    
    private <DataType, MessageType, ControlType> void asyncPayExecuteWithRetry(final RequestParam requestParam,
                                                                               final DataProcessor dataProcessor,
                                                                               final Callbackable<Result<DataType>> pCallback, boolean needRetry) {
        final RetryParam<DataType> retryParam = new RetryParam<DataType>(
                this, requestParam, dataProcessor, pCallback);
        // The base call receives the RetryParam's fields and an inner callback that forwards the
        // result only when pCallback is non-null, so callers may pass null.
        super.asyncExecute(retryParam.mRequestParam, retryParam.mDataProcessor,
                new Callbackable<Result<DataType>>() {
                    @Override
                    public void callback(Result<DataType> result) {
                        if (pCallback != null) {
                            pCallback.callback(result);
                        }
                    }
                });
    }
}
