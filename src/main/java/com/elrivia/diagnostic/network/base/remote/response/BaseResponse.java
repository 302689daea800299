package com.elrivia.diagnostic.network.base.remote.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The server's envelope: status, status_code and errors from DataResponse, plus the payload under
 * the JSON key data.
 */
public class BaseResponse<T> extends DataResponse {

    @Expose
    @SerializedName("data")
    private T data;

    public BaseResponse() {
    }

    public T getData() {
        return this.data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
