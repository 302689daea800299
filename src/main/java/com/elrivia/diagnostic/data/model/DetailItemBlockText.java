package com.elrivia.diagnostic.data.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Payload of a "text" detail block: HTML content with optional lines shown before and after it.
 */
public class DetailItemBlockText {

    @SerializedName("content")
    private String content;
    @SerializedName("before_content")
    private List<String> beforeContent;
    @SerializedName("after_content")
    private List<String> afterContent;

    public String getContent() {
        return this.content;
    }

    public List<String> getBeforeContent() {
        return this.beforeContent;
    }

    public List<String> getAfterContent() {
        return this.afterContent;
    }
}
