/*
 * An immutable error that pairs a code with its message; ErrorBuilder makes these from the codes
 * it defines.
 */
package com.elvirio.mediationsdk.adt.utils.error;

public final class ElviRioError {
    private final int code;
    private final String message;

    public ElviRioError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
