package com.elrivia.diagnostic.network.base.remote.response;

import java.io.IOException;

/**
 * The error every BaseObserver reports. SERVER errors carry the server's status code and message;
 * other failures keep the original throwable as the cause.
 */
public class BaseException extends RuntimeException {

    public enum Type {
        SERVER,
        NETWORK,
        UNEXPECTED
    }

    private final Type errorType;
    private final String serverErrorCode;

    public BaseException(Type errorType, String serverErrorCode, String message, Throwable cause) {
        super(message, cause);
        this.errorType = errorType;
        this.serverErrorCode = serverErrorCode;
    }

    public static BaseException toServerError(BaseErrorResponse errorResponse) {
        return new BaseException(Type.SERVER, errorResponse.getStatusCode(), errorResponse.getMessage(), null);
    }

    /**
     * IOExceptions (no connection, timeouts) become NETWORK errors, anything else UNEXPECTED.
     */
    public static BaseException toUnexpectedError(Throwable throwable) {
        Type type = throwable instanceof IOException ? Type.NETWORK : Type.UNEXPECTED;
        return new BaseException(type, null, throwable.getMessage(), throwable);
    }

    public Type getErrorType() {
        return this.errorType;
    }

    public String getServerErrorCode() {
        return this.serverErrorCode;
    }
}
