package com.elrivia.diagnostic.network.response;

import com.elrivia.diagnostic.ui.home.discover.model.DiscoverThread;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RankingResponse {

    @SerializedName("items")
    private List<DiscoverThread> items;

    public List<DiscoverThread> getItems() {
        return this.items;
    }

    public void setItems(List<DiscoverThread> list) {
        this.items = list;
    }
}
