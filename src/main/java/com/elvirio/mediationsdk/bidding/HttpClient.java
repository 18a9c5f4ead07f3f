/*
 * Performs one HTTP call on a new thread. RequestBuilder collects the method, URL, headers, body,
 * timeouts and listener, build wraps them, and enqueue starts execute. execute sends the headers
 * and any body, reads the whole answer into an HttpResponse and hands it to the listener, or
 * reports the IOException message on failure, and it always disconnects. Listener calls run on
 * that background thread.
 */
package com.elvirio.mediationsdk.bidding;

import android.content.Context;

import com.elvirio.mediationsdk.utils.LogUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * One HTTP request, sent on a background thread. Any HTTP answer goes to the listener's
 * onBidResponse, no answer to onBidFailure; without a listener nothing is reported.
 */
public final class HttpClient {
    private final RequestBuilder request;
    private String tag = "http";

    private HttpClient(RequestBuilder request) {
        this.request = request;
    }

    public enum HttpMethod {
        GET,
        POST
    }

    public interface ResponseListener {
        void onBidResponse(HttpResponse response);

        void onBidFailure(String msg);
    }

    /** Names the request in the log and its thread. */
    public HttpClient tag(String tag) {
        this.tag = tag;
        return this;
    }

    public void enqueue(Context context) {
        // Each call starts a new thread, so enqueueing the same client twice sends the request
        // twice.
        new Thread(this::execute, "HttpClient-" + tag).start();
    }

    private void execute() {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(request.url).openConnection();
            connection.setRequestMethod(request.method.name());
            // HttpURLConnection treats 0, the builder's default for both timeouts, as no timeout.
            connection.setConnectTimeout(request.connectTimeout);
            connection.setReadTimeout(request.readTimeout);
            for (Map.Entry<String, String> header : request.headers.toMap().entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            // Output is enabled only when there is a body, so a request built without a body sends
            // no content.
            if (request.body != null) {
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(request.body.getContent());
                }
            }
            int statusCode = connection.getResponseCode();
            // A status of 400 or above, such as 404, puts the body on the error stream. Either
            // stream may be null, and read turns null into an empty body.
            InputStream in = statusCode >= 400 ? connection.getErrorStream() : connection.getInputStream();
            HttpResponse response = new HttpResponse(statusCode, read(in));
            if (request.listener != null) {
                // Every status, error codes included, goes to onBidResponse, so the listener must
                // check getStatusCode itself.
                request.listener.onBidResponse(response);
            }
        } catch (IOException e) {
            // A malformed URL raises MalformedURLException, which is an IOException, so it also
            // ends up here.
            LogUtils.log(tag, "request failed : " + e);
            if (request.listener != null) {
                // String.valueOf turns a null exception message into the text "null" instead of
                // passing null on.
                request.listener.onBidFailure(String.valueOf(e.getMessage()));
            }
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Reads to the end of the stream into memory, and try-with-resources closes the stream. A null
     * stream yields a zero-length array.
     */
    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (in != null) {
            try (InputStream stream = in) {
                byte[] buffer = new byte[4096];
                for (int n; (n = stream.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                }
            }
        }
        return out.toByteArray();
    }

    public static final class RequestBuilder {
        /**
         * The method is GET when method is never called.
         */
        private HttpMethod method = HttpMethod.GET;
        private String url;
        /**
         * Headers default to an empty set, so the header loop in execute does nothing when none
         * are given.
         */
        private Headers headers = new Headers();
        private RequestBody body;
        private int connectTimeout;
        private int readTimeout;
        private ResponseListener listener;

        public RequestBuilder method(HttpMethod method) {
            this.method = method;
            return this;
        }

        public RequestBuilder url(String url) {
            this.url = url;
            return this;
        }

        public RequestBuilder headers(Headers headers) {
            this.headers = headers;
            return this;
        }

        public RequestBuilder body(RequestBody body) {
            this.body = body;
            return this;
        }

        public RequestBuilder connectTimeout(int connectTimeout) {
            this.connectTimeout = connectTimeout;
            return this;
        }

        public RequestBuilder readTimeout(int readTimeout) {
            this.readTimeout = readTimeout;
            return this;
        }

        public RequestBuilder listener(ResponseListener listener) {
            this.listener = listener;
            return this;
        }

        public HttpClient build() {
            return new HttpClient(this);
        }
    }
}
