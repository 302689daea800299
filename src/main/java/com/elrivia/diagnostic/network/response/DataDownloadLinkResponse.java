/*
 * Gson model holding download links under the items key as DataLink entries. The list is null when
 * the key is absent.
 */
package com.elrivia.diagnostic.network.response;

import com.elrivia.diagnostic.data.model.DataLink;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DataDownloadLinkResponse {

    @SerializedName("items")
    private List<DataLink> items;

    public List<DataLink> getItems() {
        return this.items;
    }

    public void setItems(List<DataLink> list) {
        this.items = list;
    }
}
