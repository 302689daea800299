/*
 * Holds one content block of a detail screen. Only blockType, title, content and screenshots have
 * JSON keys given by annotation. The other fields hold typed payloads (document list, flex list,
 * key-value pairs, text lines, iframe, grid, text, video, game info) that code fills through
 * setters. Nothing in the class ties blockType to which payload is set; any payload not filled
 * returns null from its getter.
 */
package com.elrivia.diagnostic.network.response;

import com.elrivia.diagnostic.data.model.DetailItemBlockIframe;
import com.elrivia.diagnostic.data.model.DetailItemBlockText;
import com.elrivia.diagnostic.data.model.DetailItemBlockVideo;
import com.elrivia.diagnostic.data.model.DetailItemDocument;
import com.elrivia.diagnostic.data.model.DetailItemGird;
import com.elrivia.diagnostic.data.model.DetailItemKeyValue;
import com.elrivia.diagnostic.data.model.GameInfo;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BlockDetailItemResponse {

    /**
     * These three fields and screenshots are package-private, so code in the same package can read
     * or write them without the getters.
     */
    @Expose
    @SerializedName("block_type")
    String blockType;
    @Expose
    @SerializedName("title")
    String title;
    @Expose
    @SerializedName("content")
    String content;

    private List<DetailItemDocument> detailItemDocument;

    /// FlexBox
    private List<String> flexContent ;
    /**
     * typeFlex goes with flexContent, the FlexBox payload; the class sets and reads them
     * separately, so either can be set without the other.
     */
    private String typeFlex;

    /**
     * A second screenshot list kept apart from screenshots; it is never read from the
     * "screenshots" key and is filled only through setScreenshootx2 or setScreenshots2.
     */
    private List<String> screenshootx2 ;
    /**
     * The only screenshot list bound to a JSON key, "screenshots"; it stays null if the key is
     * missing.
     */
    @Expose
    @SerializedName("screenshots")
    List<String> screenshots ;
    /**
     * gameInfo has no setter call tied to blockType here, so any block type can carry it.
     */
    private GameInfo gameInfo ;

    //KeyValue
    private List<DetailItemKeyValue> detailItemKeyValues;

    //Text
    private List<String> listText;

    //Block Iframe
    private DetailItemBlockIframe detailItemBlockIframe;
    //Block Grid
    private DetailItemGird detailItemGird;
    //Block Text
    private DetailItemBlockText detailItemBlockText;
    //Block Video
    private DetailItemBlockVideo detailItemBlockVideo;


    /**
     * Getters hand back the stored references, so changing a returned list changes this block's
     * data.
     */
    public String getBlockType() {
        return this.blockType;
    }

    public String getContent() {
        return this.content;
    }

    public DetailItemBlockIframe getDetailItemBlockIframe() {
        return this.detailItemBlockIframe;
    }

    public DetailItemBlockText getDetailItemBlockText() {
        return this.detailItemBlockText;
    }

    public DetailItemBlockVideo getDetailItemBlockVideo() {
        return this.detailItemBlockVideo;
    }

    public List<DetailItemDocument> getDetailItemDocument() {
        return this.detailItemDocument;
    }

    public DetailItemGird getDetailItemGird() {
        return this.detailItemGird;
    }

    public List<DetailItemKeyValue> getDetailItemKeyValues() {
        return this.detailItemKeyValues;
    }

    public List<String> getFlexContent() {
        return this.flexContent;
    }

    public GameInfo getGameInfo() {
        return this.gameInfo;
    }

    public List<String> getListText() {
        return this.listText;
    }

    /**
     * Returns the list filled by setScreenshootx2 or setScreenshots2, not the one read from JSON.
     */
    public List<String> getScreenshootx2() {
        return this.screenshootx2;
    }
    public List<String> getScreenshots() {
        return this.screenshots;
    }

    public String getTitle() {
        return this.title;
    }

    public String getTypeFlex() {
        return this.typeFlex;
    }

    public void setBlockType(String blockType) {
        this.blockType = blockType;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDetailItemBlockIframe(DetailItemBlockIframe detailItemBlockIframe) {
        this.detailItemBlockIframe = detailItemBlockIframe;
    }

    public void setDetailItemBlockText(DetailItemBlockText detailItemBlockText) {
        this.detailItemBlockText = detailItemBlockText;
    }

    public void setDetailItemBlockVideo(DetailItemBlockVideo detailItemBlockVideo) {
        this.detailItemBlockVideo = detailItemBlockVideo;
    }

    public void setDetailItemDocument(List<DetailItemDocument> detailItemDocument) {
        this.detailItemDocument = detailItemDocument;
    }

    public void setDetailItemGird(DetailItemGird detailItemGird) {
        this.detailItemGird = detailItemGird;
    }

    public void setDetailItemKeyValues(List<DetailItemKeyValue> detailItemKeyValues) {
        this.detailItemKeyValues = detailItemKeyValues;
    }

    public void setFlexContent(List<String> flexContent) {
        this.flexContent = flexContent;
    }

    public void setGameInfo(GameInfo gameInfo) {
        this.gameInfo = gameInfo;
    }

    public void setListText(List<String> listText) {
        this.listText = listText;
    }

    public void setScreenshootx2(List<String> screenshootx2) {
        this.screenshootx2 = screenshootx2;
    }

    public void setScreenshots(List<String> screenshots) {
        this.screenshots = screenshots;
    }

    /**
     * setScreenshots2 writes screenshootx2, not screenshots, so it has the same effect as
     * setScreenshootx2.
     */
    public void setScreenshots2(List<String> screenshots) {
        this.screenshootx2 = screenshots;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTypeFlex(String typeFlex) {
        this.typeFlex = typeFlex;
    }
}
