package com.elrivia.diagnostic.network.base.remote.response;

/**
 * Holds the status code and message of a response whose status_code is not "200".
 */
public class BaseErrorResponse {

    private String statusCode;
    private String message;

    public BaseErrorResponse() {
    }

    public String getMessage() {
        return this.message;
    }

    public String getStatusCode() {
        return this.statusCode;
    }

    public void setError(String statusCode, String message) {
        this.statusCode = statusCode;
        this.message = message;
    }
}
