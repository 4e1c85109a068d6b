package es.melvono.busmadrid.apk.service;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Hashtable;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Base of the service classes: asynchronous HTTP calls. The reply body is handed on as a String to
 * onSuccess; an HTTP error or an I/O failure calls onFailure. Both run on a worker thread.
 */
public class HttpService {
    /**
     * Setting (a system property), unset in the shipped app: a base address such as
     * http://127.0.0.1:8080 that every service URL is sent to instead, as base/host/path.
     */
    public static final String LOCAL_BASE_URL_SETTING = "busmadrid.service.base";
    /**
     * Milliseconds. The value applies to the connect and, separately, to each read.
     */
    private static final int TIMEOUT = 15000;
    /**
     * Threads are created as requests arrive and reused once idle, so concurrent calls never queue
     * behind one another.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    public static String resolveUrl(String url) {
        String base = System.getProperty(LOCAL_BASE_URL_SETTING);
        if (base == null || base.equals("")) {
            return url;
        }
        try {
            URL original = new URL(url);
            return base + "/" + original.getHost() + original.getFile();
        } catch (Exception e) {
            // A URL that does not parse is sent unchanged.
            return url;
        }
    }

    /**
     * GET with the table as request headers.
     */
    public void get(String url, Hashtable<String, String> headers, CallbackObject callback) {
        request("GET", url, headers, null, null, callback);
    }

    /**
     * GET with the table as query parameters; user and password, when given, go as HTTP Basic.
     */
    public void get(String url, Hashtable<String, String> params, String user, String password, CallbackObject callback) {
        String query = encode(params);
        // No "?" is added when the table is empty, so the URL stays as given.
        request("GET", query.equals("") ? url : url + "?" + query, basic(user, password), null, null, callback);
    }

    /**
     * POST of a JSON body with the table as request headers.
     */
    public void postRequestBody(String url, Hashtable<String, String> headers, String body, CallbackObject callback) {
        request("POST", url, headers, body, "application/json", callback);
    }

    /**
     * POST of the table as a form; user and password, when given, go as HTTP Basic.
     */
    public void postRequestBody(String url, Hashtable<String, String> params, String user, String password, CallbackObject callback) {
        request("POST", url, basic(user, password), encode(params), "application/x-www-form-urlencoded", callback);
    }

    /**
     * The header is added only when both are non-null. NO_WRAP keeps the Base64 on one line, as a
     * header value must be; for example, "u:p" gives "Basic dTpw".
     */
    private static Hashtable<String, String> basic(String user, String password) {
        Hashtable<String, String> headers = new Hashtable<>();
        if (user != null && password != null) {
            headers.put("Authorization", "Basic " + Base64.encodeToString((user + ":" + password).getBytes(), Base64.NO_WRAP));
        }
        return headers;
    }

    /**
     * Hashtable order is not defined, so the parameter order in the query is not either. Spaces
     * become "+", and a Hashtable holds no null keys or values.
     */
    private static String encode(Hashtable<String, String> params) {
        StringBuilder query = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, String> param : params.entrySet()) {
                try {
                    query.append(query.length() > 0 ? "&" : "").append(URLEncoder.encode(param.getKey(), "UTF-8"))
                            .append("=").append(URLEncoder.encode(param.getValue(), "UTF-8"));
                } catch (UnsupportedEncodingException ignored) {
                }
            }
        }
        return query.toString();
    }

    /**
     * Returns at once; the callback later runs on an executor thread, never the caller's.
     */
    private void request(final String method, final String url, final Hashtable<String, String> headers, final String body,
                         final String contentType, final CallbackObject callback) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) new URL(resolveUrl(url)).openConnection();
                    connection.setRequestMethod(method);
                    connection.setConnectTimeout(TIMEOUT);
                    connection.setReadTimeout(TIMEOUT);
                    if (headers != null) {
                        for (Map.Entry<String, String> header : headers.entrySet()) {
                            connection.setRequestProperty(header.getKey(), header.getValue());
                        }
                    }
                    // Content-Type is set after the caller's headers, so it replaces any they
                    // gave. Without a body, none is sent.
                    if (body != null) {
                        connection.setDoOutput(true);
                        connection.setRequestProperty("Content-Type", contentType + "; charset=utf-8");
                        OutputStream out = connection.getOutputStream();
                        out.write(body.getBytes("UTF-8"));
                        out.close();
                    }
                    // Any status outside 200–299 is a failure, and its body is not read.
                    int code = connection.getResponseCode();
                    if (code < 200 || code >= 300) {
                        callback.onFailure(code);
                        return;
                    }
                    InputStream in = connection.getInputStream();
                    ByteArrayOutputStream reply = new ByteArrayOutputStream();
                    byte[] buffer = new byte[4096];
                    for (int read; (read = in.read(buffer)) != -1; ) {
                        reply.write(buffer, 0, read);
                    }
                    in.close();
                    // The body is decoded as UTF-8, whatever charset the server declares.
                    callback.onSuccess(reply.toString("UTF-8"));
                } catch (Exception e) {
                    // An exception thrown by onSuccess is caught here too and turns into an
                    // onFailure call.
                    callback.onFailure(e.getMessage());
                } finally {
                    // Disconnect runs on every path, the early return on an HTTP error included.
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        });
    }

    /**
     * Hands a reply on to the wrapped callback.
     */
    public static class ResponseClientMaxRetry implements CallbackObject {
        private final CallbackObject callback;

        /**
         * Adds no retry of its own; both results pass through unchanged.
         */
        public ResponseClientMaxRetry(CallbackObject callback) {
            this.callback = callback;
        }

        @Override
        public void onSuccess(Object object) {
            callback.onSuccess(object);
        }

        @Override
        public void onFailure(Object object) {
            callback.onFailure(object);
        }
    }
}
