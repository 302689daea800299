/*
 * Gson builds the whole configuration from one JSON object: top-level strings and numbers, a
 * server list, payment methods, and four lists of per-network settings whose items are the nested
 * static classes. Each network has a top-level integer field ending in _priority beside its list.
 * Admob, Applovin and VungLe items also carry their own priority, while Unity3d has none. Applovin
 * alone has setters, so it is the only nested object whose values can change after parsing.
 */
package com.elrivia.diagnostic.data.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The app configuration from the info endpoint: servers, current version, update message, payment
 * methods and ad network settings. It is also stored as JSON under "data_base".
 */
public class DetailApp {

    /**
     * JSON keys come from the SerializedName values, not the Java field names. Renaming a field is
     * harmless, but changing an annotation stops that key from being read.
     */
    @SerializedName("server")
    private List<String> server;
    @SerializedName("background")
    private String background;
    /**
     * Both version fields are strings, so comparing version_code with a numeric code needs a
     * parse. That parse must handle a null or non-numeric value.
     */
    @SerializedName("version_code")
    private String version_code;
    @SerializedName("version_name")
    private String version_name;
    @SerializedName("fanpage")
    private String fanpage;
    /**
     * timeout is 0 when the key is missing. The class gives it no unit.
     */
    @SerializedName("timeout")
    private int timeout;
    @SerializedName("coo")
    private String coo;
    @SerializedName("message")
    private String message;
    /**
     * updateRequired is false when the key is absent, so a missing flag reads the same as "no
     * update needed".
     */
    @SerializedName("update_required")
    private boolean updateRequired;
    @SerializedName("download_url")
    private String download_url;
    /**
     * payment_method and the four network lists are null, not empty, when their keys are absent,
     * so callers must null-check before iterating.
     */
    @SerializedName("payment_method")
    private List<PaymentMethod> payment_method;
    /**
     * A missing priority key reads as 0, which can't be told apart from an explicit 0 in the JSON.
     */
    @SerializedName("admod_priority")
    private int admod_priority;
    @SerializedName("unity_priority")
    private int unity_priority;
    @SerializedName("applovi_priority")
    private int applovi_priority;
    @SerializedName("vungle_priority")
    private int vungle_priority;
    @SerializedName("admob")
    private List<Admob> admob;
    @SerializedName("unity")
    private List<Unity3d> unity;
    @SerializedName("applovin")
    private List<Applovin> applovin;
    /**
     * The Java name vungLe differs in case from the key "vungle". Parsing depends only on the
     * annotation.
     */
    @SerializedName("vungle")
    private List<VungLe> vungLe;

    public List<String> getServer() {
        return this.server;
    }

    public String getBackground() {
        return this.background;
    }

    public String getVersion_code() {
        return this.version_code;
    }

    public String getVersion_name() {
        return this.version_name;
    }

    public String getFanpage() {
        return this.fanpage;
    }

    public int getTimeout() {
        return this.timeout;
    }

    public String getCoo() {
        return this.coo;
    }

    public String getMessage() {
        return this.message;
    }

    public boolean isUpdateRequired() {
        return this.updateRequired;
    }

    public String getDownload_url() {
        return this.download_url;
    }

    public List<PaymentMethod> getPayment_method() {
        return this.payment_method;
    }

    public int getAdmod_priority() {
        return this.admod_priority;
    }

    public int getUnity_priority() {
        return this.unity_priority;
    }

    public int getApplovi_priority() {
        return this.applovi_priority;
    }

    public int getVungle_priority() {
        return this.vungle_priority;
    }

    public List<Admob> getAdmob() {
        return this.admob;
    }

    public List<Unity3d> getUnity() {
        return this.unity;
    }

    public List<Applovin> getApplovin() {
        return this.applovin;
    }

    /**
     * Returns the parsed list itself, not a copy, so edits by a caller change this configuration.
     */
    public List<VungLe> getVungLe() {
        return this.vungLe;
    }

    public static class Admob {

        @SerializedName("priority")
        private int priority;
        @SerializedName("app_id")
        private String app_id;
        @SerializedName("banner")
        private String banner;

        public Admob() {
        }

        public int getPriority() {
            return this.priority;
        }

        public String getApp_id() {
            return this.app_id;
        }

        public String getBanner() {
            return this.banner;
        }
    }

    /**
     * Unity3d carries only app_id. Unlike the other three network classes it has no priority of
     * its own, so only the top-level unity_priority applies to it.
     */
    public static class Unity3d {

        @SerializedName("app_id")
        private String app_id;

        public String getApp_id() {
            return this.app_id;
        }
    }

    public static class Applovin {

        @SerializedName("priority")
        private int priority;
        @SerializedName("banner")
        private String banner;
        @SerializedName("interstitial")
        private String interstitial;
        @SerializedName("native_content")
        private String native_content;

        public Applovin() {
        }

        public int getPriority() {
            return this.priority;
        }

        public String getBanner() {
            return this.banner;
        }

        public String getInterstitial() {
            return this.interstitial;
        }

        public String getNative_content() {
            return this.native_content;
        }

        /**
         * The three setters only replace strings on this object. They change neither the JSON it
         * came from nor priority.
         */
        public void setBanner(String banner) {
            this.banner = banner;
        }

        public void setInterstitial(String interstitial) {
            this.interstitial = interstitial;
        }

        public void setNative_content(String native_content) {
            this.native_content = native_content;
        }
    }

    /**
     * VungLe items carry only a priority. No unit ids are parsed for this network.
     */
    public static class VungLe {

        @SerializedName("priority")
        private int priority;

        public VungLe() {
        }

        public int getPriority() {
            return this.priority;
        }
    }

    /**
     * A way to pay for VIP; url_docs explains how to use it.
     */
    public static class PaymentMethod {

        @SerializedName("name")
        private String name;
        @SerializedName("icon")
        private String icon;
        @SerializedName("url_docs")
        private String url_docs;

        public String getName() {
            return this.name;
        }

        public String getIcon() {
            return this.icon;
        }

        public String getUrl_docs() {
            return this.url_docs;
        }
    }
}
