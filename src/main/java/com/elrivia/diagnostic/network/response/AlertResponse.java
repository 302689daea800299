/*
 * Gson model for an alert reply: the JSON "items" array becomes a list of AlertData, sent along
 * with the same system_info block that DataResponse holds.
 */
package com.elrivia.diagnostic.network.response;

import com.elrivia.diagnostic.data.model.AlertData;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AlertResponse {

    /**
     * alertList is null, not an empty list, when the reply has no items key, so callers need a
     * null check before they iterate.
     */
    @Expose
    @SerializedName("items")
    private List<AlertData> alertList;

    @Expose
    @SerializedName("system_info")
    private SystemInfo systemInfo;

    public AlertResponse() {
    }

    public List<AlertData> getAlertList() {
        return this.alertList;
    }

    public SystemInfo getSystemInfo() {
        return this.systemInfo;
    }

    public void setAlertList(List<AlertData> list) {
        this.alertList = list;
    }

    public void setSystemInfo(SystemInfo systemInfo) {
        this.systemInfo = systemInfo;
    }
}
