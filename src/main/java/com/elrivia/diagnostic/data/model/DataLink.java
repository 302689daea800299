package com.elrivia.diagnostic.data.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One download host of a game: its type (direct_link, mirror_link, direct_link_vip,
 * mirror_link_vip), its name and the files it hosts.
 */
public class DataLink {

    @SerializedName("type")
    private String type;
    @SerializedName("name_host")
    private String name_host;
    @SerializedName("key")
    private String key;
    @SerializedName("hosted")
    private List<HostedBean> hosted;

    public String getType() {
        return this.type;
    }

    public String getName_host() {
        return this.name_host;
    }

    public String getKey() {
        return this.key;
    }

    public List<HostedBean> getHosted() {
        return this.hosted;
    }

    /**
     * One file on the host. size is in bytes.
     */
    public static class HostedBean {

        @SerializedName("title")
        private String title;
        @SerializedName("link")
        private String link;
        @SerializedName("size")
        private long size;

        public String getTitle() {
            return this.title;
        }

        public String getLink() {
            return this.link;
        }

        public long getSize() {
            return this.size;
        }
    }
}
