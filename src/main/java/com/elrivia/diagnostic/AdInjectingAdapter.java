package com.elrivia.diagnostic;

import androidx.recyclerview.widget.RecyclerView;

import com.elrivia.diagnostic.data.model.ListThreadResponse;
import com.elrivia.diagnostic.data.model.forums.LastPost;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter that puts an ad row after every ADS_INTERVAL rows, when ads are shown. An ad row
 * is an item with no forum id (LastPost.Results) or thread id 0 (ThreadsBean); the count goes on
 * across appended pages until setAdCounter resets it.
 */
public abstract class AdInjectingAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    static final int ADS_INTERVAL = 10;

    private int adCounter;

    public void setAdCounter(int adCounter) {
        this.adCounter = adCounter;
    }

    private boolean adsShown() {
        return !App.isAdsRemoved() && App.getInstance().isAdsEnabled();
    }

    public List<LastPost.Results> injectPostAds(List<LastPost.Results> data) {
        if (!adsShown()) return data;
        List<LastPost.Results> result = new ArrayList<>();
        for (LastPost.Results item : data) {
            result.add(item);
            if (++adCounter % ADS_INTERVAL == 0) {
                result.add(new LastPost.Results());
            }
        }
        return result;
    }

    public List<ListThreadResponse.ThreadsBean> injectThreadAds(List<ListThreadResponse.ThreadsBean> data) {
        if (!adsShown()) return data;
        List<ListThreadResponse.ThreadsBean> result = new ArrayList<>();
        for (ListThreadResponse.ThreadsBean item : data) {
            result.add(item);
            if (++adCounter % ADS_INTERVAL == 0) {
                result.add(new ListThreadResponse.ThreadsBean());
            }
        }
        return result;
    }
}
