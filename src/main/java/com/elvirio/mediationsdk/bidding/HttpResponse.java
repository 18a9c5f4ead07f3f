/*
 * Holds a status code and the raw body bytes; Body.string decodes the bytes as UTF-8 on each call.
 */
package com.elvirio.mediationsdk.bidding;

import java.nio.charset.StandardCharsets;

/** An HTTP answer: its status code and body. */
public final class HttpResponse {
    private final int statusCode;
    private final Body body;

    public HttpResponse(int statusCode, byte[] body) {
        this.statusCode = statusCode;
        this.body = new Body(body);
    }

    public int getStatusCode() {
        return statusCode;
    }

    public Body getBody() {
        return body;
    }

    public static final class Body {
        private final byte[] bytes;

        Body(byte[] bytes) {
            // Keeps the array as given, without copying it.
            this.bytes = bytes;
        }

        /** The body as UTF-8 text. */
        public String string() {
            return new String(bytes, StandardCharsets.UTF_8);
        }
    }
}
