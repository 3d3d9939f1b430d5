/*
 * Runs form-encoded HTTP requests on a new thread per call and reports back on the UI thread
 * through the Activity. request encodes the fields, records a Call under its tag in the static map
 * and calls onStart. A worker thread then connects, reads the body and either parses it with Gson
 * or keeps the text. The outcome goes to Call.end on the UI thread, which delivers one of
 * onSuccess, onFailure or onCancel and then onFinish. A Call that cancel already ended ignores its
 * late reply. requestString adapts the string callback.
 */
package com.caldetec.android.sportshappy.utils;

import android.app.Activity;

import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Form requests on a background thread; the callbacks run on the UI thread: onStart, then one of
 * onSuccess, onFailure or onCancel, then onFinish.
 */
public class HttpHelper {

    /**
     * Callback for replies kept as text; it has no onCancel, so a cancelled string request gets
     * only onFinish.
     */
    public interface HttpStringCallback {
        void onStart();

        void onSuccess(String response);

        void onFailure(String errorMsg);

        void onFinish();
    }

    public interface HttpCallback<T> {
        void onStart();

        void onSuccess(T response);

        void onFailure(String errorMsg);

        void onFinish();

        void onCancel();
    }

    /** Pending requests by tag; touched on the UI thread only. */
    private static final Map<String, List<Call>> calls = new HashMap<>();

    public static void requestString(Activity activity, String url, String tag, String[] keys, String[] values, final HttpStringCallback callback) {
        // Always a POST with a null type, so the reply text reaches onSuccess unparsed.
        request(activity, 1, url, tag, null, keys, values, new HttpCallback<String>() {
            @Override
            public void onStart() {
                callback.onStart();
            }

            @Override
            public void onSuccess(String response) {
                callback.onSuccess(response);
            }

            @Override
            public void onFailure(String errorMsg) {
                callback.onFailure(errorMsg);
            }

            @Override
            public void onFinish() {
                callback.onFinish();
            }

            @Override
            public void onCancel() {
            }
        });
    }

    /**
     * @param method 0 GET, 1 POST
     * @param type   the class that the JSON reply is read into; null hands on the reply's text
     */
    public static <T> void request(final Activity activity, final int method, final String url, String tag, final Class<T> type,
                                   String[] keys, String[] values, HttpCallback<T> callback) {
        // Builds k1=v1&k2=v2 with UTF-8 percent-encoding; e.g. keys {uid} and values {1001} give
        // uid=1001. values needs at least as many entries as keys.
        final StringBuilder form = new StringBuilder();
        try {
            for (int i = 0; i < keys.length; i++)
                form.append(i == 0 ? "" : "&").append(URLEncoder.encode(keys[i], "UTF-8")).append('=').append(URLEncoder.encode(values[i], "UTF-8"));
        } catch (java.io.UnsupportedEncodingException e) {
            // UTF-8 is always supported by Java, so this is not reached.
            throw new IllegalStateException(e);
        }
        final Call call = new Call(tag, callback);
        // calls is a plain HashMap, so request, cancel and end must all run on the UI thread.
        List<Call> tagged = calls.get(tag);
        if (tagged == null)
            calls.put(tag, tagged = new ArrayList<>());
        tagged.add(call);
        // onStart runs synchronously before the worker starts, so anything it sets is ready by
        // onFinish.
        callback.onStart();
        new Thread(new Runnable() {
            @Override
            public void run() {
                Object result = null;
                String error;
                try {
                    // GET appends the form as a query only when it is non-empty; POST sends it as
                    // the body instead.
                    HttpURLConnection connection = (HttpURLConnection) new URL(method == 0 && form.length() > 0 ? url + "?" + form : url).openConnection();
                    if (method == 1) {
                        connection.setDoOutput(true);
                        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                        OutputStream out = connection.getOutputStream();
                        out.write(form.toString().getBytes("UTF-8"));
                        out.close();
                    }
                    int code = connection.getResponseCode();
                    // Any status but 200 is a failure without reading the body; e.g. a 404 gives
                    // the error HTTP 404.
                    if (code != HttpURLConnection.HTTP_OK) {
                        error = "HTTP " + code;
                    } else {
                        String text = read(connection.getInputStream());
                        // Gson returns null for an empty body, which is reported as a failure
                        // rather than as a null success.
                        result = type == null ? text : new Gson().fromJson(text, type);
                        error = result == null ? "空的回复" : null;
                    }
                } catch (Exception e) {
                    // Connection, I/O and JSON parse errors all become the exception's text as the
                    // failure message.
                    error = e.toString();
                }
                final Object finalResult = result;
                final String finalError = error;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // end decides what is delivered, so a call already cancelled ignores this
                        // reply.
                        call.end(finalResult, finalError, false);
                    }
                });
            }
        }).start();
    }

    /**
     * Cancels the pending requests under the tag: each gets onCancel and onFinish now, and its reply is dropped.
     */
    public static void cancel(String tag) {
        // Removing the list first means end's own removal finds nothing, and later requests under
        // the same tag start a fresh list.
        List<Call> tagged = calls.remove(tag);
        if (tagged != null)
            for (Call call : tagged)
                call.end(null, null, true);
    }

    /**
     * Reads the whole body in 4 KB chunks and decodes it as UTF-8 whatever charset the response
     * declares.
     */
    private static String read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; )
            bytes.write(buffer, 0, n);
        in.close();
        return bytes.toString("UTF-8");
    }

    /**
     * One pending request; ended stops a second delivery.
     */
    private static final class Call {
        final String tag;
        final HttpCallback callback;
        boolean ended;

        Call(String tag, HttpCallback callback) {
            this.tag = tag;
            this.callback = callback;
        }

        @SuppressWarnings("unchecked")
        void end(Object result, String error, boolean cancelled) {
            if (ended)
                return;
            ended = true;
            // Drops this call from its tag's list so a later cancel does not reach it; an emptied
            // list stays in the map.
            List<Call> tagged = calls.get(tag);
            if (tagged != null)
                tagged.remove(this);
            if (cancelled)
                callback.onCancel();
            else if (error != null)
                callback.onFailure(error);
            else
                callback.onSuccess(result);
            // Runs after every outcome, including a cancel.
            callback.onFinish();
        }
    }
}
