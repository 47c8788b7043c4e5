// Stand-in for the outside library com.jd.robile.network (not served by any registry).
package com.jd.robile.network;

import android.content.Context;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.jd.robile.frame.Result;
import com.jd.robile.frame.TypedResult;
import com.jd.robile.frame.are.RunningEnvironment;
import com.jd.robile.frame.concurrent.Callbackable;
import com.jd.robile.frame.util.JsonUtil;
import com.jd.robile.network.http.PersistentCookieStore;
import com.jd.robile.network.mock.MockProtocol;
import com.jd.robile.network.protocol.CPProtocol;
import com.jd.robile.network.protocol.CPProtocolAction;
import com.jd.robile.network.protocol.CPProtocolGroup;
import com.jd.robile.network.protocol.RequestParam;

import org.apache.http.client.CookieStore;
import org.apache.http.client.HttpResponseException;
import org.apache.http.cookie.Cookie;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

/**
 * Sends a request as a JSON POST to the URL of its action and reads the response envelope
 * (code, data, msg under the key names set on CPProtocolGroup). Any server code, zero or not,
 * comes back as a normal Result; internal errors are 11 (network, with the exception), 13 (the
 * body or its data could not be read). In mock mode the registered mock protocols are asked
 * first, in registration order, and the first non-null answer is used instead of the network.
 * Cookies and the SSL socket factory are shared by every client in the process.
 */
public class NetClient {
    private static final int CONNECT_TIMEOUT_MS = 10 * 1000;
    private static final int READ_TIMEOUT_MS = 20 * 1000;

    public static boolean mock = false;

    private static final List<MockProtocol> sMockProtocols = new CopyOnWriteArrayList<MockProtocol>();
    private static volatile SSLSocketFactory sSSLSocketFactory = null;
    private static CookieStore sCookieStore = null;

    private static final ExecutorService sExecutor = Executors.newCachedThreadPool(new ThreadFactory() {
        private final AtomicInteger mCount = new AtomicInteger();

        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "NetClient-" + mCount.incrementAndGet());
            thread.setDaemon(true);
            return thread;
        }
    });

    private final Context mContext;

    public NetClient() {
        this(null);
    }

    public NetClient(Context context) {
        Context appContext = context != null ? context.getApplicationContext() : null;
        mContext = appContext != null ? appContext : RunningEnvironment.sAppContext;
    }

    public static void addProtocol(CPProtocol protocol) {
        if (protocol != null) {
            protocol.load(CPProtocolGroup.getInstance());
        }
    }

    /**
     * Adds a mock after those already registered; the real protocol stays registered beside it.
     * The label only names the group.
     */
    public static void addMockProtocol(String label, MockProtocol mockProtocol, CPProtocol realProtocol) {
        if (mockProtocol != null) {
            sMockProtocols.add(mockProtocol);
        }
        addProtocol(realProtocol);
    }

    /**
     * Used for every https connection opened after this call; null restores the platform default.
     */
    public static void setSSLSocketFactory(SSLSocketFactory factory) {
        sSSLSocketFactory = factory;
    }

    /**
     * Replaces the cookie store shared by every client.
     */
    public void setCookieStore(CookieStore cookieStore) {
        synchronized (NetClient.class) {
            sCookieStore = cookieStore;
        }
    }

    /**
     * Empties the shared cookie store, including its stored copy.
     */
    public void clearCookie() {
        cookieStore(mContext).clear();
    }

    public <DataType> void asyncExecute(RequestParam param, Callbackable<Result<DataType>> callback) {
        this.<DataType, Object, Object>asyncExecute(param, (DataProcessor) null, callback);
    }

    /**
     * Returns at once; the callback gets exactly one non-null Result, on a worker thread.
     */
    public <DataType, MessageType, ControlType> void asyncExecute(final RequestParam param, DataProcessor processor,
                                                                  final Callbackable<Result<DataType>> callback) {
        sExecutor.execute(new Runnable() {
            @Override
            public void run() {
                Result<DataType> result = NetClient.this.<DataType, MessageType, ControlType>sendRequest(param);
                if (callback != null) {
                    callback.callback(result);
                }
            }
        });
    }

    public <DataType, MessageType, ControlType> TypedResult<DataType, MessageType, ControlType> syncExecute(
            RequestParam param, DataProcessor processor) {
        return this.<DataType, MessageType, ControlType>sendRequest(param);
    }

    /**
     * The callback gets the response body as is, or null on failure, on a worker thread.
     */
    public void asyncRawExecute(final RequestParam param, DataProcessor processor, final Callbackable<String> callback) {
        sExecutor.execute(new Runnable() {
            @Override
            public void run() {
                String body = rawExecute(param);
                if (callback != null) {
                    callback.callback(body);
                }
            }
        });
    }

    /**
     * The response body as is, or null on failure.
     */
    public String syncRawExecute(RequestParam param, DataProcessor processor) {
        return rawExecute(param);
    }

    private String rawExecute(RequestParam param) {
        try {
            String body = askMocks(param);
            return body != null ? body : post(CPProtocolGroup.getAction(param), param);
        } catch (Exception e) {
            return null;
        }
    }

    private <DataType, MessageType, ControlType> TypedResult<DataType, MessageType, ControlType> sendRequest(RequestParam param) {
        TypedResult<DataType, MessageType, ControlType> result = new TypedResult<DataType, MessageType, ControlType>();
        CPProtocolAction action = CPProtocolGroup.getAction(param);
        String body;
        try {
            body = askMocks(param);
        } catch (RuntimeException e) {
            result.setInternalError(13, e);
            return result;
        }
        if (body == null) {
            try {
                body = post(action, param);
            } catch (Exception e) {
                result.setInternalError(11, e);
                return result;
            }
        }
        readEnvelope(body, action, result);
        return result;
    }

    /**
     * The first non-null answer of the registered mocks in mock mode, else null.
     */
    private static String askMocks(RequestParam param) {
        if (!mock || param == null) {
            return null;
        }
        for (MockProtocol mockProtocol : sMockProtocols) {
            String body = mockProtocol.execute(param);
            if (body != null) {
                return body;
            }
        }
        return null;
    }

    private String post(CPProtocolAction action, RequestParam param) throws IOException {
        if (action == null || param == null) {
            throw new IllegalStateException("No action registered for "
                    + (param == null ? "a null request" : param.getClass().getName()));
        }
        String json = JsonUtil.objectToJson(param);
        if (json == null) {
            throw new IllegalStateException("Request cannot be written as JSON: " + param.getClass().getName());
        }
        byte[] content = json.getBytes("UTF-8");
        HttpURLConnection connection = openConnection(action.url);
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            String cookies = cookieHeader(cookieStore(mContext), connection.getURL());
            if (cookies.length() > 0) {
                connection.setRequestProperty("Cookie", cookies);
            }
            connection.setFixedLengthStreamingMode(content.length);
            OutputStream out = connection.getOutputStream();
            try {
                out.write(content);
            } finally {
                out.close();
            }
            int status = connection.getResponseCode();
            if (status < 200 || status >= 300) {
                throw new HttpResponseException(status, connection.getResponseMessage());
            }
            return new String(readAll(connection.getInputStream()), "UTF-8");
        } finally {
            connection.disconnect();
        }
    }

    /**
     * Fills code, message and data from the body. A body that is not an envelope with a numeric
     * code (a number or a numeric string such as "00000") is error 13, as is data that cannot be
     * converted when the code is 0; with another code such data is left null so the code still
     * reaches the caller.
     */
    @SuppressWarnings("unchecked")
    private static <DataType> void readEnvelope(String body, CPProtocolAction action, Result<DataType> result) {
        CPProtocolGroup group = CPProtocolGroup.getInstance();
        try {
            JsonObject envelope = JsonParser.parseString(body).getAsJsonObject();
            JsonElement code = envelope.get(group.getFieldResultCode());
            if (!(code instanceof JsonPrimitive)) {
                throw new IllegalStateException("Response has no code");
            }
            result.code = Integer.parseInt(code.getAsString().trim());
            JsonElement message = envelope.get(group.getFieldResultMessage());
            result.message = (message == null || message.isJsonNull()) ? null : message.getAsString();
            JsonElement data = envelope.get(group.getFieldResultData());
            Class<?> responseType = action == null ? null : action.responseType;
            if (responseType != null && responseType != Void.class && data != null && !data.isJsonNull()) {
                Object obj = JsonUtil.jsonToObject(data.toString(), responseType);
                if (obj == null && result.code == 0) {
                    throw new IllegalStateException("Response data is not a " + responseType.getName());
                }
                result.obj = (DataType) obj;
            }
        } catch (RuntimeException e) {
            result.setInternalError(13, e);
        }
    }

    /**
     * A connection with the client's timeouts, using the shared SSL socket factory for https.
     */
    static HttpURLConnection openConnection(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(CONNECT_TIMEOUT_MS);
        connection.setReadTimeout(READ_TIMEOUT_MS);
        connection.setUseCaches(false);
        SSLSocketFactory factory = sSSLSocketFactory;
        if (factory != null && connection instanceof HttpsURLConnection) {
            ((HttpsURLConnection) connection).setSSLSocketFactory(factory);
        }
        return connection;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            copy(in, bytes);
            return bytes.toByteArray();
        } finally {
            in.close();
        }
    }

    /**
     * Copies the rest of the stream into out; neither is closed.
     */
    static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int count;
        while ((count = in.read(buffer)) != -1) {
            out.write(buffer, 0, count);
        }
    }

    private static synchronized CookieStore cookieStore(Context context) {
        if (sCookieStore == null) {
            sCookieStore = new PersistentCookieStore(context);
        }
        return sCookieStore;
    }

    /**
     * "n1=v1; n2=v2" of the unexpired cookies whose domain and path match the URL; secure ones
     * only over https. A null value is sent empty.
     */
    private static String cookieHeader(CookieStore store, URL url) {
        String host = url.getHost().toLowerCase();
        String path = url.getPath().length() == 0 ? "/" : url.getPath();
        boolean https = "https".equalsIgnoreCase(url.getProtocol());
        Date now = new Date();
        StringBuilder header = new StringBuilder();
        for (Cookie cookie : store.getCookies()) {
            String domain = cookie.getDomain();
            if (domain == null || cookie.isExpired(now) || (cookie.isSecure() && !https)) {
                continue;
            }
            domain = domain.toLowerCase();
            if (domain.startsWith(".")) {
                domain = domain.substring(1);
            }
            String cookiePath = cookie.getPath() == null ? "/" : cookie.getPath();
            if (!(host.equals(domain) || host.endsWith("." + domain)) || !path.startsWith(cookiePath)) {
                continue;
            }
            if (header.length() > 0) {
                header.append("; ");
            }
            header.append(cookie.getName()).append('=').append(cookie.getValue() == null ? "" : cookie.getValue());
        }
        return header.toString();
    }
}
