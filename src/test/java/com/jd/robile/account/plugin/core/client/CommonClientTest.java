/*
 * Exercises the request result path. deliver builds a Result with an internal error code and
 * cause, and passes it through CommonResultCallBackAdapter to a Recorder, so each case is checked
 * as an exact sequence of notifier calls. Network errors map to messages chosen by exception
 * class, including a cause nested in another exception. Other internal codes lead to cancel,
 * parse-failure or interruption. A result with a server code reaches notifySuccess unchanged. Two
 * tests check that a second request, or a handler cancelled while its request ran, still gets its
 * result delivered.
 */
package com.jd.robile.account.plugin.core.client;

import android.app.Activity;
import android.content.Context;

import com.jd.robile.account.plugin.Screens;
import com.jd.robile.account.plugin.core.key.entity.KeyResult;
import com.jd.robile.account.plugin.core.key.model.KeyModel;
import com.jd.robile.account.plugin.core.key.protocol.GetKeyParam;
import com.jd.robile.frame.Result;

import org.apache.http.client.HttpResponseException;
import org.apache.http.conn.ConnectTimeoutException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLHandshakeException;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class CommonClientTest {

    /** Writes down what reaches the notifier, in order. */
    private static class Recorder implements CommonResultNotifier<String> {
        final List<String> calls = new ArrayList<String>();

        /**
         * Returning true lets the adapter go on to deliver the result.
         */
        public boolean prepare(Context context) {
            return true;
        }

        public void notifySuccess(int code, String obj, String message) {
            calls.add("success " + code + " " + obj + " " + message);
        }

        public void notifyCancel() {
            calls.add("cancel");
        }

        public void notifyFailure(String message) {
            calls.add("failure " + message);
        }

        public void notifyFinish() {
            calls.add("finish");
        }
    }

    private static List<String> deliver(int internalError, Throwable cause, String message) {
        Result<String> result = new Result<String>();
        result.message = message;
        // The message is set first, so a test can see whether an internal error keeps a message it
        // was given.
        result.setInternalError(internalError, cause);
        Recorder recorder = new Recorder();
        new CommonResultCallBackAdapter<String>(recorder).callback(result);
        return recorder.calls;
    }

    private static void assertFailure(String message, List<String> calls) {
        // A failure is expected as exactly two calls, the message and then finish, compared
        // through the list's toString.
        assertEquals("[failure " + message + ", finish]", calls.toString());
    }

    @Test
    public void networkErrorsGetTheMessageOfTheirExceptionClass() {
        String certificate = "证书校验失败，请换一个可信任的网络重试，或者访问 m.wallet.example 官网下载最新版本.";
        assertFailure(certificate, deliver(11, new SSLHandshakeException("bad"), null));
        // The certificate message is still chosen when the handshake exception is only the cause
        // of a ConnectException.
        assertFailure(certificate, deliver(11, (Throwable) new ConnectException("bad").initCause(
                new SSLHandshakeException("bad")), null));
        assertFailure("服务器解析地址失败", deliver(11, new UnknownHostException(), null));
        assertFailure("网络超时，请检查您的网络", deliver(11, new SocketTimeoutException(), null));
        assertFailure("网络超时，请检查您的网络", deliver(11, new ConnectTimeoutException(), null));
        assertFailure("请求失败，请检查您的网络", deliver(11, new HttpResponseException(502, "Bad Gateway"), null));
        assertFailure("网络异常，请检查您的网络", deliver(11, new SocketException(), null));
        // Code 11 without any cause falls back to the general network message.
        assertFailure("网络异常，请检查您的网络", deliver(11, null, null));
    }

    @Test
    public void cancelParseAndSessionErrorsAndServerCodes() {
        // Code 12 gives cancel and finish, with no failure call.
        assertEquals("[cancel, finish]", deliver(12, null, null).toString());
        assertFailure("网络数据解析异常", deliver(13, null, null));
        assertFailure("请求中断，请检查您的网络", deliver(14, null, null));
        // For code 14 a message already on the result replaces the default interruption text.
        assertFailure("会话已过期", deliver(14, null, "会话已过期"));

        // With no internal error set, a non-zero server code is still delivered as success, with
        // its data and message intact.
        Result<String> result = new Result<String>();
        result.code = 7;
        result.obj = "data";
        result.message = "请先实名认证";
        Recorder recorder = new Recorder();
        new CommonResultCallBackAdapter<String>(recorder).callback(result);
        assertEquals("[success 7 data 请先实名认证, finish]", recorder.calls.toString());
    }

    @Test
    public void aSecondRequestOfTheSameClassGoesThroughAfterTheFirstEnds() {
        Screens.freshGateway();
        KeyModel model = new KeyModel(RuntimeEnvironment.getApplication());
        final List<String> keys = new ArrayList<String>();
        // Each round waits for onFinish before the next request of the same KeyModel starts; two
        // keys show that the second was not blocked by the first.
        for (int i = 1; i <= 2; i++) {
            final boolean[] finished = {false};
            model.getKey(new GetKeyParam(), new CommonResultHandler<KeyResult>() {
                @Override
                protected boolean onStart() {
                    return true;
                }

                @Override
                protected void onSuccess(int code, KeyResult data, String message) {
                    keys.add(data.key);
                }

                @Override
                protected void onFinish() {
                    finished[0] = true;
                }
            });
            Screens.waitFor("request " + i, () -> finished[0]);
        }
        assertEquals(2, keys.size());
    }

    @Test
    public void aHandlerCancelledWhileItsRequestRanServesTheNextRequest() throws Exception {
        // A real Activity serves as the context that cancel is keyed by.
        Context context = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> calls = new ArrayList<String>();
        CommonResultHandler<String> handler = new CommonResultHandler<String>() {
            @Override
            protected boolean onStart() {
                calls.add("start");
                return true;
            }

            @Override
            protected void onSuccess(int code, String data, String message) {
                calls.add("success " + data);
            }

            @Override
            protected void onFinish() {
                calls.add("finish");
            }
        };
        handler.prepare(context);
        Thread.sleep(5);
        // Cancel comes after prepare, while the first request counts as running.
        CommonResultHandler.cancel(context);
        handler.notifySuccess(0, "first", null);
        handler.notifyFinish();
        // Idling runs anything the handler posted; the expected list shows neither the first
        // success nor its finish.
        ShadowLooper.idleMainLooper();
        Thread.sleep(5);
        // Preparing again lets the same handler serve the second request in full: start, success,
        // finish.
        handler.prepare(context);
        handler.notifySuccess(0, "second", null);
        handler.notifyFinish();
        ShadowLooper.idleMainLooper();
        assertEquals("[start, start, success second, finish]", calls.toString());
    }
}
