/*
 * Turns an error code into an ElviRioError that carries a fixed message for that code.
 */
package com.elvirio.mediationsdk.adt.utils.error;

public final class ErrorBuilder {
    public static final int NOT_INITIALISED = 401;
    public static final int NO_NETWORK = 402;
    public static final int REQUEST_FAILED = 404;
    public static final int NO_BID = 405;
    public static final int BAD_RESPONSE = 406;
    public static final int NOT_READY = 407;

    /**
     * A code that isn't listed, such as 403, still yields an error with that code and the message
     * Unknown error. Each call makes a new instance.
     */
    public static ElviRioError build(int code) {
        switch (code) {
            case NOT_INITIALISED:
                return new ElviRioError(code, "SDK not initialised");
            case NO_NETWORK:
                return new ElviRioError(code, "No network");
            case REQUEST_FAILED:
                return new ElviRioError(code, "Bid request failed");
            case NO_BID:
                return new ElviRioError(code, "No bid");
            case BAD_RESPONSE:
                return new ElviRioError(code, "Bad bid response");
            case NOT_READY:
                return new ElviRioError(code, "No ad to show");
            default:
                return new ElviRioError(code, "Unknown error");
        }
    }
}
