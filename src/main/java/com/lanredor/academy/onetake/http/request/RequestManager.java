/*
 * Callers pick a send method, which fixes the HTTP method, the parse kind and caching; send builds
 * an ApiRequest and adds it to the shared queue, made on first use. Volley's dispatcher threads
 * call UrlConnectionNetwork.performRequest, which sends over HttpURLConnection and turns error
 * statuses into VolleyErrors. ApiRequest.parseNetworkResponse turns a 2xx body into the chosen
 * kind, and cacheEntry decides whether Volley keeps it. Parsing runs off the main thread;
 * deliverResponse and the error listener run on it, where parseErrorBean chooses between error and
 * onFailure.
 */
package com.lanredor.academy.onetake.http.request;

import com.android.volley.AuthFailureError;
import com.android.volley.Cache;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Network;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.DiskBasedCache;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lanredor.academy.onetake.App;
import com.lanredor.academy.onetake.bean.error.ErrorBean;
import com.lanredor.academy.onetake.support.debug.LogUtil;
import com.lanredor.academy.onetake.support.helper.GlobalHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

/**
 * Sends the app's HTTP requests through one Volley queue. GETs carry no body and may be answered
 * from the cache when the server allowed it (Cache-Control max-age); POSTs carry the JSON body the
 * caller gives and are never cached. Every request carries the signed-in user's access token. A 2xx reply is
 * parsed as the type the call asks for (JSONObject, JSONArray or the raw String) and handed to
 * onSuccess on the main thread; a reply with an error status and an error body goes to error; any
 * other failure goes to onFailure.
 */
public class RequestManager {

    private static final String TAG = "RequestManager";
    private static final String JSON_CONTENT_TYPE = "application/json; charset=utf-8";
    /**
     * The first attempt's timeout; getTimeoutMs reads the current value from the retry policy, and
     * performRequest uses it as both the connect and the read timeout.
     */
    private static final int TIMEOUT_MS = 15000;

    /**
     * Chooses how parseNetworkResponse reads the body. It must match the callback's type argument:
     * send takes the callback raw and deliverResponse passes the parsed object to onSuccess
     * unchecked, so a mismatch fails with a ClassCastException in the caller's onSuccess.
     */
    private enum Kind {OBJECT, ARRAY, STRING}

    /** One queue shared by every RequestManager instance. */
    private static RequestQueue sQueue;

    /**
     * synchronized so two first callers on different threads get one queue; start launches
     * Volley's cache and network dispatchers, without which added requests are never processed.
     */
    private static synchronized RequestQueue getQueue() {
        if (sQueue == null) {
            // Cached GET replies are stored on disk in a volley folder under the app's cache
            // directory.
            File cacheDir = new File(App.getContext().getCacheDir(), "volley");
            sQueue = new RequestQueue(new DiskBasedCache(cacheDir), new UrlConnectionNetwork());
            sQueue.start();
        }
        return sQueue;
    }

    public void sendGetObjectRequest(String url, RequestCallback<JSONObject> callback) {
        send(Request.Method.GET, url, null, Kind.OBJECT, null, true, callback);
    }

    public void sendGetArrayRequest(String url, RequestCallback<JSONArray> callback) {
        send(Request.Method.GET, url, null, Kind.ARRAY, null, true, callback);
    }

    /** A GET marked with tag, so that {@link #cancel(String)} can drop it. */
    public void sendGetObjectRequestHasCancel(String url, String tag, RequestCallback<JSONObject> callback) {
        send(Request.Method.GET, url, null, Kind.OBJECT, tag, true, callback);
    }

    /** Drops every pending request marked with tag; their callbacks are not called. */
    public void cancel(String tag) {
        // Volley's cancelAll rejects a null tag, so a null here does nothing.
        if (tag != null) {
            getQueue().cancelAll(tag);
        }
    }

    public void sendPostObjectRequest(String url, String json, RequestCallback<JSONObject> callback) {
        send(Request.Method.POST, url, json, Kind.OBJECT, null, false, callback);
    }

    public void sendPostArrayRequest(String url, String json, RequestCallback<JSONArray> callback) {
        send(Request.Method.POST, url, json, Kind.ARRAY, null, false, callback);
    }

    /** The same POST; kept apart for its callers. POST replies are never cached. */
    public void sendPostArrayRequestNoCache(String url, String json, RequestCallback<JSONArray> callback) {
        send(Request.Method.POST, url, json, Kind.ARRAY, null, false, callback);
    }

    /** POSTs a JSON body and hands back the raw reply text. */
    public void sendPostJsonRequest(String url, String json, RequestCallback<String> callback) {
        send(Request.Method.POST, url, json, Kind.STRING, null, false, callback);
    }

    /**
     * The callback arrives as a RequestCallback of any type and is kept as
     * RequestCallback<Object>; the Kind chosen by the public method keeps the two matched.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private void send(int method, String url, String body, Kind kind, Object tag, boolean cache, RequestCallback callback) {
        LogUtil.d(TAG, methodName(method) + " " + url);
        ApiRequest request = new ApiRequest(method, url, body, kind, callback);
        // Only the GET methods pass cache as true, and Volley stores a reply only when this flag
        // is set and parseNetworkResponse returned a cache entry. With the policy below, a GET
        // that times out at 15000 ms gets one more try at 30000 ms (a backoff of 1f adds the
        // current timeout again); a second timeout ends in TimeoutError.
        request.setShouldCache(cache);
        // POSTs are not retried, so a slow server never gets the same write twice.
        request.setRetryPolicy(new DefaultRetryPolicy(TIMEOUT_MS, method == Request.Method.GET ? 1 : 0, 1f));
        // Only tagged requests can be dropped through cancel.
        if (tag != null) {
            request.setTag(tag);
        }
        getQueue().add(request);
    }

    /**
     * Used both for the log line and for setRequestMethod in performRequest; any method code other
     * than POST, PUT and DELETE comes out as GET.
     */
    private static String methodName(int method) {
        switch (method) {
            case Request.Method.POST:
                return "POST";
            case Request.Method.PUT:
                return "PUT";
            case Request.Method.DELETE:
                return "DELETE";
            default:
                return "GET";
        }
    }

    /** Reads an ErrorBean from an error reply's JSON body, or null when it holds none. */
    static ErrorBean parseErrorBean(NetworkResponse response) {
        // A missing or empty body gives null, so the error listener falls back to onFailure.
        if (response == null || response.data == null || response.data.length == 0) {
            return null;
        }
        try {
            // Trimmed so leading whitespace does not hide the opening brace; a JSON array, HTML
            // page or plain text stops at the next check.
            String text = new String(response.data, charset(response.headers)).trim();
            if (!text.startsWith("{")) {
                return null;
            }
            JSONObject object = new JSONObject(text);
            // At least one of the three keys must be present: {"error_msg":"bad token"} becomes an
            // ErrorBean, while {"detail":"x"} gives null and ends in onFailure.
            if (!object.has("error_code") && !object.has("error_msg") && !object.has("error")) {
                return null;
            }
            return new Gson().fromJson(text, ErrorBean.class);
        } catch (UnsupportedEncodingException | JSONException | JsonSyntaxException e) {
            return null;
        }
    }

    /** The charset of the reply's Content-Type, UTF-8 when none is given. */
    private static String charset(Map<String, String> headers) {
        // Maps built by performRequest ignore key case. Example: "application/json; charset=utf-8"
        // splits into "application/json" and "charset=utf-8", and the second part yields "utf-8".
        String contentType = headers == null ? null : headers.get("Content-Type");
        if (contentType != null) {
            for (String param : contentType.split(";")) {
                String[] pair = param.trim().split("=");
                if (pair.length == 2 && pair[0].equalsIgnoreCase("charset")) {
                    return pair[1].trim();
                }
            }
        }
        return "UTF-8";
    }

    /**
     * A cache entry when the reply allows caching (Cache-Control max-age), else null, so the reply
     * is not cached.
     */
    private static Cache.Entry cacheEntry(NetworkResponse response) {
        // Example: "public, max-age=60" gives maxAge 60 and a ttl of now plus 60000 ms. A no-cache
        // or no-store token gives null at once, wherever it stands. A missing, zero or unparseable
        // max-age leaves maxAge at or below 0, and then null.
        String cacheControl = response.headers == null ? null : response.headers.get("Cache-Control");
        if (cacheControl == null) return null;
        long maxAge = -1;
        for (String token : cacheControl.split(",")) {
            token = token.trim();
            if (token.equals("no-cache") || token.equals("no-store")) return null;
            if (token.startsWith("max-age=")) {
                try {
                    maxAge = Long.parseLong(token.substring(8));
                } catch (NumberFormatException ignored) {
                }
            }
        }
        if (maxAge <= 0) return null;
        Cache.Entry entry = new Cache.Entry();
        // serverDate is the device clock, not the reply's Date header.
        long now = System.currentTimeMillis();
        entry.data = response.data;
        // May be null; without an ETag no conditional request is made once the entry expires.
        entry.etag = response.headers.get("ETag");
        entry.serverDate = now;
        entry.ttl = now + maxAge * 1000;
        // With softTtl equal to ttl, the reply is served from disk until it expires. After that
        // the request goes to the network with this entry attached, and its ETag is sent as
        // If-None-Match.
        entry.softTtl = entry.ttl;
        entry.responseHeaders = response.headers;
        return entry;
    }

    /**
     * Volley's network step over HttpURLConnection: sends the request's method, headers and body
     * and returns the status, headers and body. Status 4xx/5xx becomes a VolleyError carrying the
     * reply, so the error body reaches the callback.
     */
    private static class UrlConnectionNetwork implements Network {
        @Override
        public NetworkResponse performRequest(Request<?> request) throws VolleyError {
            // Loops again only after a timeout that the retry policy allows; every other outcome
            // returns or throws out of the loop.
            while (true) {
                long start = System.currentTimeMillis();
                HttpURLConnection connection = null;
                try {
                    // Each attempt opens a new connection and reads getTimeoutMs again, so a retry
                    // uses the longer timeout.
                    connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
                    connection.setConnectTimeout(request.getTimeoutMs());
                    connection.setReadTimeout(request.getTimeoutMs());
                    // The platform HTTP cache is off, so caching is left to the DiskBasedCache
                    // alone.
                    connection.setUseCaches(false);
                    connection.setDoInput(true);
                    // getHeaders runs on each attempt, so every try carries the access token
                    // current at that moment.
                    for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
                        connection.setRequestProperty(header.getKey(), header.getValue());
                    }
                    Cache.Entry cached = request.getCacheEntry();
                    // Set only when Volley attached an expired cache entry that had an ETag.
                    if (cached != null && cached.etag != null) {
                        connection.setRequestProperty("If-None-Match", cached.etag);
                    }
                    connection.setRequestMethod(methodName(request.getMethod()));
                    byte[] body = request.getBody();
                    if (body != null) {
                        // Only a request with a body opens the output stream; getBody returns null
                        // for GETs, so a GET sends none.
                        connection.setDoOutput(true);
                        connection.setRequestProperty("Content-Type", request.getBodyContentType());
                        try (OutputStream out = connection.getOutputStream()) {
                            out.write(body);
                        }
                    }
                    int status = connection.getResponseCode();
                    // getResponseCode gives -1 when the reply is not valid HTTP; that is handled
                    // like a dropped connection.
                    if (status == -1) {
                        throw new IOException("no valid HTTP response");
                    }
                    // Case-insensitive keys let later lookups of Content-Type, Cache-Control and
                    // ETag match whatever case the server used. Only the first value of a repeated
                    // header is kept, and the status line, which HttpURLConnection lists under a
                    // null key, is skipped.
                    Map<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
                    for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
                        if (header.getKey() != null && header.getValue() != null && !header.getValue().isEmpty()) {
                            headers.put(header.getKey(), header.getValue().get(0));
                        }
                    }
                    long elapsed = System.currentTimeMillis() - start;
                    // A 304 answering If-None-Match returns the cached bytes flagged as not
                    // modified. A 304 without a cache entry falls through to a plain VolleyError
                    // and reaches onFailure.
                    if (status == HttpURLConnection.HTTP_NOT_MODIFIED && cached != null) {
                        return new NetworkResponse(status, cached.data, headers, true, elapsed);
                    }
                    // For error statuses the body comes from getErrorStream, which can be null;
                    // readAll then gives an empty body and parseErrorBean returns null.
                    InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
                    byte[] data = readAll(in);
                    NetworkResponse response = new NetworkResponse(status, data, headers, false, elapsed);
                    if (status >= 200 && status <= 299) {
                        return response;
                    }
                    // Each VolleyError carries the response, so the error listener can read the
                    // status and the error body.
                    if (status == 401 || status == 403) {
                        throw new AuthFailureError(response);
                    }
                    if (status >= 500) {
                        throw new ServerError(response);
                    }
                    throw new VolleyError(response);
                } catch (SocketTimeoutException e) {
                    // Throws when no retry is left.
                    request.getRetryPolicy().retry(new TimeoutError());
                } catch (MalformedURLException e) {
                    // MalformedURLException is a subclass of IOException, so it is caught before
                    // the general clause to get its own error type.
                    throw new NetworkError(e);
                } catch (IOException e) {
                    // Any other I/O failure, including status -1, becomes NoConnectionError and
                    // leaves without a retry.
                    throw new NoConnectionError(e);
                } finally {
                    if (connection != null) {
                        // Runs after every attempt, retried ones included; by then the body is
                        // already in memory.
                        connection.disconnect();
                    }
                }
            }
        }

        private static byte[] readAll(InputStream in) throws IOException {
            // A null stream, which getErrorStream can return, counts as an empty body.
            if (in == null) {
                return new byte[0];
            }
            try (InputStream input = in) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int n;
                while ((n = input.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
                return out.toByteArray();
            }
        }
    }

    /** One request: sends the body and headers, parses the reply into the kind the caller wants. */
    private static class ApiRequest extends Request<Object> {
        private final String mBody;
        private final Kind mKind;
        /**
         * Null when the caller passed none; deliverResponse and the error listener then do
         * nothing.
         */
        private final RequestCallback<Object> mCallback;

        ApiRequest(int method, String url, String body, Kind kind, final RequestCallback<Object> callback) {
            // The listener is built inline because super must come first, and it captures the
            // constructor's callback parameter instead of mCallback. Only replies with status 400
            // or more are checked for an ErrorBean, so a timeout or a 2xx body that fails to parse
            // goes to onFailure.
            super(method, url, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    if (callback == null) return;
                    ErrorBean errorBean = error.networkResponse != null && error.networkResponse.statusCode >= 400
                            ? parseErrorBean(error.networkResponse) : null;
                    if (errorBean != null) {
                        callback.error(errorBean);
                    } else {
                        callback.onFailure(error);
                    }
                }
            });
            mBody = body;
            mKind = kind;
            mCallback = callback;
        }

        @Override
        public Map<String, String> getHeaders() throws AuthFailureError {
            Map<String, String> headers = new HashMap<>();
            headers.put("Accept", "application/json");
            // Locale.toString gives forms such as en_US, with an underscore.
            headers.put("Accept-Language", Locale.getDefault().toString());
            String token = GlobalHelper.getUserAccessToken();
            // Without a token the Authorization header is left out rather than sent empty.
            if (token != null && !token.isEmpty()) {
                headers.put("Authorization", "Token " + token);
            }
            return headers;
        }

        @Override
        public String getBodyContentType() {
            return JSON_CONTENT_TYPE;
        }

        @Override
        public byte[] getBody() throws AuthFailureError {
            if (mBody == null) {
                // Volley sends a POST/PUT without a body as empty; give it an empty JSON object.
                return getMethod() == Method.POST || getMethod() == Method.PUT ? "{}".getBytes() : null;
            }
            try {
                return mBody.getBytes("UTF-8");
            } catch (UnsupportedEncodingException e) {
                return mBody.getBytes();
            }
        }

        @Override
        protected Response<Object> parseNetworkResponse(NetworkResponse response) {
            try {
                // Runs on a Volley network thread, which keeps JSON parsing off the main thread.
                String text = new String(response.data, charset(response.headers));
                Object result;
                switch (mKind) {
                    case OBJECT:
                        // An empty or blank body, such as a 204 reply has, becomes an empty object
                        // or array instead of a parse error.
                        result = new JSONObject(text.trim().isEmpty() ? "{}" : text);
                        break;
                    case ARRAY:
                        result = new JSONArray(text.trim().isEmpty() ? "[]" : text);
                        break;
                    default:
                        result = text;
                }
                // When cacheEntry returns null, Volley keeps nothing, even for a GET.
                return Response.success(result, cacheEntry(response));
            } catch (UnsupportedEncodingException | JSONException e) {
                // A body that is not the wanted JSON kind becomes a ParseError; it has no network
                // response, so it reaches onFailure.
                return Response.error(new ParseError(e));
            }
        }

        @Override
        protected void deliverResponse(Object response) {
            // Volley calls this on the main thread.
            if (mCallback != null) {
                mCallback.onSuccess(response);
            }
        }
    }
}
