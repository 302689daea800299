/*
 * Plain holder with no SerializedName keys that gathers the results of separate home requests into
 * one object. It holds a category set, two DetailForums values and a list of TopHot entries. Each
 * field is set on its own, so a field stays null if its setter is never called.
 */
package com.elrivia.diagnostic.network.response;

import com.elrivia.diagnostic.data.model.forums.Category;
import com.elrivia.diagnostic.data.model.forums.DetailForums;
import com.elrivia.diagnostic.data.model.forums.TopHot;

import java.util.List;

/**
 * The four home requests zipped into one result, so they can be cached and shown together.
 */
public class HomeDiscoverZip {

    private Category category;
    /**
     * lastThread and topUpdate share the DetailForums type, and only the field tells them apart.
     * The setter chosen decides which section a value fills.
     */
    private DetailForums lastThread;
    private List<TopHot> topHotList;
    private DetailForums topUpdate;

    public HomeDiscoverZip() {
    }

    public Category getCategory() {
        return this.category;
    }

    public DetailForums getLastThread() {
        return this.lastThread;
    }

    public List<TopHot> getTopHotList() {
        return this.topHotList;
    }

    public DetailForums getTopUpdate() {
        return this.topUpdate;
    }

    public void setCategory(Category category) {
        this.category = category;
    }

    public void setLastThread(DetailForums detailForums) {
        this.lastThread = detailForums;
    }

    public void setTopHotList(List<TopHot> list) {
        this.topHotList = list;
    }

    public void setTopUpdate(DetailForums detailForums) {
        this.topUpdate = detailForums;
    }
}
