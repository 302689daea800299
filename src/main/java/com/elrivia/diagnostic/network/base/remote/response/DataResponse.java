/*
 * Gson model for a generic server reply: an error list, a message, two status strings and the
 * shared system_info block. Only errors and systemInfo carry @Expose, so if Gson is built to
 * require that annotation, msg, status and status_code stay null.
 */
package com.elrivia.diagnostic.network.base.remote.response;

import com.elrivia.diagnostic.network.response.SystemInfo;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DataResponse {
    @Expose
    @SerializedName("errors")
    private List<String> errors;
    @SerializedName("msg")
    private String msg;
    @SerializedName("status")
    private String status;
    /**
     * status_code is held as text; Gson reads a numeric JSON value here as its string form, so 200
     * becomes "200".
     */
    @SerializedName("status_code")
    private String status_code;
    @Expose
    @SerializedName("system_info")
    private SystemInfo systemInfo;

    public DataResponse() {
    }

    public List<String> getErrors() {
        return this.errors;
    }

    public String getMsg() {
        return this.msg;
    }

    public String getStatus() {
        return this.status;
    }

    public String getStatus_code() {
        return this.status_code;
    }

    public SystemInfo getSystemInfo() {
        return this.systemInfo;
    }

    /**
     * Setters exist only for status, status_code and systemInfo, so errors and msg can be filled
     * only when the reply is deserialized.
     */
    public void setStatus(String status) {
        this.status = status;
    }

    public void setStatus_code(String status_code) {
        this.status_code = status_code;
    }

    public void setSystemInfo(SystemInfo systemInfo) {
        this.systemInfo = systemInfo;
    }
}
