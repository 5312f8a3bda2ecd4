package com.lanredor.academy.onetake.http.request;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lanredor.academy.onetake.App;
import com.lanredor.academy.onetake.bean.error.ErrorBean;
import com.lanredor.academy.onetake.support.debug.LogUtil;
import com.lanredor.academy.onetake.support.helper.GlobalHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Sends the app's HTTP requests through one Volley queue. GETs carry no body; POSTs carry the JSON
 * body the caller gives. Every request carries the signed-in user's access token. A 2xx reply is
 * parsed as the type the call asks for (JSONObject, JSONArray or the raw String) and handed to
 * onSuccess on the main thread; a reply with an error status and an error body goes to error; any
 * other failure goes to onFailure.
 */
public class RequestManager {

    private static final String TAG = "RequestManager";
    private static final String JSON_CONTENT_TYPE = "application/json; charset=utf-8";
    private static final int TIMEOUT_MS = 15000;

    private enum Kind {OBJECT, ARRAY, STRING}

    /** One queue shared by every RequestManager instance. */
    private static RequestQueue sQueue;

    private static synchronized RequestQueue getQueue() {
        if (sQueue == null) {
            sQueue = Volley.newRequestQueue(App.getContext(), new HurlStack());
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
        if (tag != null) {
            getQueue().cancelAll(tag);
        }
    }

    public void sendPostObjectRequest(String url, String json, RequestCallback<JSONObject> callback) {
        send(Request.Method.POST, url, json, Kind.OBJECT, null, true, callback);
    }

    public void sendPostArrayRequest(String url, String json, RequestCallback<JSONArray> callback) {
        send(Request.Method.POST, url, json, Kind.ARRAY, null, true, callback);
    }

    /** The same POST, with the reply kept out of Volley's cache. */
    public void sendPostArrayRequestNoCache(String url, String json, RequestCallback<JSONArray> callback) {
        send(Request.Method.POST, url, json, Kind.ARRAY, null, false, callback);
    }

    /** POSTs a JSON body and hands back the raw reply text. */
    public void sendPostJsonRequest(String url, String json, RequestCallback<String> callback) {
        send(Request.Method.POST, url, json, Kind.STRING, null, true, callback);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void send(int method, String url, String body, Kind kind, Object tag, boolean cache, RequestCallback callback) {
        LogUtil.d(TAG, methodName(method) + " " + url);
        ApiRequest request = new ApiRequest(method, url, body, kind, callback);
        request.setShouldCache(cache);
        // POSTs are not retried, so a slow server never gets the same write twice.
        request.setRetryPolicy(new DefaultRetryPolicy(TIMEOUT_MS, method == Request.Method.GET ? 1 : 0, 1f));
        if (tag != null) {
            request.setTag(tag);
        }
        getQueue().add(request);
    }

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

    /** Reads an ErrorBean from an error reply's body, or null when it holds none. */
    static ErrorBean parseErrorBean(NetworkResponse response) {
        if (response == null || response.data == null || response.data.length == 0) {
            return null;
        }
        try {
            String text = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8")).trim();
            if (!text.startsWith("{")) {
                return null;
            }
            return new Gson().fromJson(text, ErrorBean.class);
        } catch (UnsupportedEncodingException | JsonSyntaxException e) {
            return null;
        }
    }

    /** One request: sends the body and headers, parses the reply into the kind the caller wants. */
    private static class ApiRequest extends Request<Object> {
        private final String mBody;
        private final Kind mKind;
        private final RequestCallback<Object> mCallback;

        ApiRequest(int method, String url, String body, Kind kind, final RequestCallback<Object> callback) {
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
            headers.put("Accept-Language", Locale.getDefault().toString());
            String token = GlobalHelper.getUserAccessToken();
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
                String text = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
                Object result;
                switch (mKind) {
                    case OBJECT:
                        result = new JSONObject(text.trim().isEmpty() ? "{}" : text);
                        break;
                    case ARRAY:
                        result = new JSONArray(text.trim().isEmpty() ? "[]" : text);
                        break;
                    default:
                        result = text;
                }
                return Response.success(result, HttpHeaderParser.parseCacheHeaders(response));
            } catch (UnsupportedEncodingException | JSONException e) {
                return Response.error(new ParseError(e));
            }
        }

        @Override
        protected void deliverResponse(Object response) {
            if (mCallback != null) {
                mCallback.onSuccess(response);
            }
        }
    }
}
