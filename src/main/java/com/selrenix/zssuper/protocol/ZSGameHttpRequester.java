/*
 * Opens an HttpURLConnection for a URL, a method and a parameter object, and returns the response
 * body stream. createConnection applies the timeouts and the form content type, then writes the
 * POST body or sets GET. getInputStream follows up to five 3xx responses by rebuilding the
 * connection from the Location header with the same method and parameters. It accepts only a final
 * status of 200. Otherwise it closes the stream, or passes the error stream to readAndCloseStream,
 * and throws IOException.
 */
package com.selrenix.zssuper.protocol;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.selrenix.zssuper.protocol.utils.IoUtils;
import com.selrenix.zssuper.protocol.utils.ZSLog;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;

public final class ZSGameHttpRequester {

    /** {@value} */
    public static final int DEFAULT_HTTP_CONNECT_TIMEOUT = 5 * 1000;
    /** {@value} */
    public static final int DEFAULT_HTTP_READ_TIMEOUT = 20 * 1000;

    /** {@value} */
    protected static final String ALLOWED_URI_CHARS = "@#&=*+-_.,:!?()/~'%";

    private static final int MAX_REDIRECT_COUNT = 5;

    private static final String TAG = ZSGameHttpRequester.class.getSimpleName();

    protected final int connectTimeout;
    protected final int readTimeout;

    public ZSGameHttpRequester() {
        this(DEFAULT_HTTP_CONNECT_TIMEOUT, DEFAULT_HTTP_READ_TIMEOUT);
    }

    public ZSGameHttpRequester(int connectTimeout, int readTimeout) {
        this.connectTimeout = connectTimeout;
        this.readTimeout = readTimeout;
    }

    public InputStream getInputStream(String url, ZSGameHttpMethod method, ZSGameHttpSignGenerator requestParams)
            throws IOException {
        HttpURLConnection conn = createConnection(url, method, requestParams);

        int redirectCount = 0;
        // getResponseCode sends the request. HttpURLConnection follows same-protocol redirects
        // itself by default, so this loop mainly sees the ones it leaves, such as http to https.
        // After five hops, a further 3xx falls through and fails the status check.
        while (conn.getResponseCode() / 100 == 3 && redirectCount < MAX_REDIRECT_COUNT) {
            // Each hop rebuilds the connection, so a POST body is sent again to the new location.
            conn = createConnection(conn.getHeaderField("Location"), method, requestParams);
            redirectCount++;
        }

        InputStream inputStream;
        try {
            inputStream = conn.getInputStream();
        } catch (IOException e) {
            // Statuses of 400 and up make getInputStream throw. The error stream is handed to
            // readAndCloseStream before the original exception is rethrown.
            IoUtils.readAndCloseStream(conn.getErrorStream());
            throw e;
        }
        // Reaching this point means a status below 400, but 2xx codes other than 200 and a
        // leftover 3xx are still rejected.
        if (!shouldBeProcessed(conn)) {
            IoUtils.closeSilently(inputStream);
            throw new IOException("WanSDK request failed with response code " + conn.getResponseCode());
        }
        return inputStream;
    }

    protected HttpURLConnection createConnection(String url, ZSGameHttpMethod method, ZSGameHttpSignGenerator requestParams)
            throws IOException {
        // Uri.encode percent-encodes everything except letters, digits, its unreserved marks and
        // ALLOWED_URI_CHARS. Existing %XX escapes and URL delimiters therefore survive, while "a
        // b" becomes "a%20b".
        String encodedUrl = Uri.encode(url, ALLOWED_URI_CHARS);
        Log.d(TAG, "Http request url: " + encodedUrl);
        HttpURLConnection conn = (HttpURLConnection) new URL(encodedUrl).openConnection();
        conn.setConnectTimeout(connectTimeout);
        conn.setReadTimeout(readTimeout);

        // Every request is labelled form-encoded, matching the key=value& body that the parameter
        // object's toString builds.
        conn.setRequestProperty("content-type", "application/x-www-form-urlencoded");
        conn.setUseCaches(false);
        createRequestMethod(conn, method, requestParams);
        return conn;
    }

    protected void createRequestMethod(HttpURLConnection conn, ZSGameHttpMethod method, ZSGameHttpSignGenerator requestParams) {
        if (ZSGameHttpMethod.POST == method) {
            post(conn, requestParams);
        } else if (ZSGameHttpMethod.GET == method) {
            get(conn);
        } else {
            ZSLog.w(TAG, "This HTTP QLGameHttpMethod doesn't support");
        }
    }

    protected void post(HttpURLConnection connection, ZSGameHttpSignGenerator requestParams) {
        OutputStream wr = null;
        try {
            connection.setDoOutput(true);
            connection.setDoInput(true);
            connection.setRequestMethod(ZSGameHttpMethod.POST.name());
            // toString of the parameter object yields the sorted, URL-encoded pair string. A null
            // requestParams throws NullPointerException here, which none of the catch clauses
            // handles.
            String data = requestParams.toString();
            ZSLog.i(TAG, "http post data: " + data);
            // With an empty body nothing is written, and the POST still goes out when the response
            // code is read.
            if (!TextUtils.isEmpty(data)) {
                wr = connection.getOutputStream();
                wr.write(data.getBytes("UTF-8"));
                wr.flush();
            }
        } catch (ProtocolException e) {
            // Failures while setting up the body are only logged; getInputStream then goes on and
            // reports problems through the response code or an IOException.
            ZSLog.e(TAG, "Invalid HTTP method: " + ZSGameHttpMethod.POST.name());
        } catch (UnsupportedEncodingException e) {
            ZSLog.e(TAG, "Unsupported Encoding Exception");
        } catch (IOException e) {
            ZSLog.e(TAG, "protocol doesn't support output");
        } finally {
            IoUtils.closeSilently(wr);
        }
    }

    protected void get(HttpURLConnection connection) {
        try {
            connection.setDoInput(true);
            connection.setRequestMethod(ZSGameHttpMethod.GET.name());
        } catch (ProtocolException e) {
            ZSLog.e(TAG, "Invalid HTTP method: " + ZSGameHttpMethod.GET.name());
        }
    }

    protected boolean shouldBeProcessed(HttpURLConnection conn) throws IOException {
        // Only exactly 200 counts, so 201 or 204 make getInputStream throw.
        return conn.getResponseCode() == 200;
    }

}
