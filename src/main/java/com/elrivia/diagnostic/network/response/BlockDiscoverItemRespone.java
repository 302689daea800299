/*
 * Holds one block of a discover screen: block_type and title come from JSON, while the slider,
 * image-thread and grid payloads are set through setters. The class does not check that the
 * payload matches blockType, and the getter of any payload left unset returns null.
 */
package com.elrivia.diagnostic.network.response;

import com.elrivia.diagnostic.ui.home.discover.model.DiscoverBlock;
import com.elrivia.diagnostic.ui.home.discover.model.DiscoverThread;
import com.elrivia.diagnostic.ui.home.discover.model.SliderBlock;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BlockDiscoverItemRespone {

    /**
     * Both fields are package-private, so same-package code can use them without the getters.
     */
    @Expose
    @SerializedName("block_type")
    String blockType;
    @Expose
    @SerializedName("title")
    String title;

    private SliderBlock slideResponse;

    private DiscoverThread itemImageResponse;
    private DiscoverBlock gridBlockRespone;

    public String getBlockType() {
        return this.blockType;
    }

    /**
     * The grid payload's getter and setter keep the Respone spelling, so callers must use these
     * exact names.
     */
    public DiscoverBlock getGridBlockRespone() {
        return this.gridBlockRespone;
    }

    public DiscoverThread getItemImageResponse() {
        return this.itemImageResponse;
    }

    public SliderBlock getSlideResponse() {
        return this.slideResponse;
    }

    public String getTitle() {
        return this.title;
    }

    public void setBlockType(String blockType) {
        this.blockType = blockType;
    }

    public void setGridBlockRespone(DiscoverBlock discoverBlock) {
        this.gridBlockRespone = discoverBlock;
    }

    public void setItemImageResponse(DiscoverThread discoverThread) {
        this.itemImageResponse = discoverThread;
    }

    public void setSlideResponse(SliderBlock sliderBlock) {
        this.slideResponse = sliderBlock;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
