package com.elrivia.diagnostic.data.model;

import com.google.gson.annotations.SerializedName;

/**
 * Explanations of the game status labels, from the "status" document. It is stored as JSON under
 * "sp_document_game_status".
 */
public class DocumentGameStatus {

    @SerializedName("trust")
    private String trust;
    @SerializedName("wait")
    private String wait;
    @SerializedName("untest")
    private String untest;
    @SerializedName("outdate")
    private String outdate;
    @SerializedName("vip")
    private String vip;

    public String getTrust() {
        return this.trust;
    }

    public String getWait() {
        return this.wait;
    }

    public String getUntest() {
        return this.untest;
    }

    public String getOutdate() {
        return this.outdate;
    }

    public String getVip() {
        return this.vip;
    }
}
