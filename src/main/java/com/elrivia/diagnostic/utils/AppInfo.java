/*
 * Value holder that copies nine display fields from a forum post's InfoFields, such as name,
 * package, thumbnails, version and update time, and exposes them through getters only. The
 * constructor overwrites the "" defaults with whatever the getters return, so a field can still
 * end up null. Values are read once, at construction.
 */
package com.elrivia.diagnostic.utils;

import com.elrivia.diagnostic.data.model.forums.LastPost;

public class AppInfo {

    private String backgroundApp = "";
    private String coverLand = "";
    private String name = "";
    private String packageName = "";
    private String shortDescription = "";
    private String thumbnail = "";
    private String thumbnailM = "";
    private String timeUpdate = "";
    private String version = "";

    /**
     * infoFields must not be null; each of its getters is called once here.
     */
    public AppInfo(LastPost.InfoFields infoFields) {
        coverLand = infoFields.getCoverLand();
        shortDescription = infoFields.getShortDescription();
        name = infoFields.getName();
        packageName = infoFields.getPackageName();
        thumbnail = infoFields.getThumbnail();
        thumbnailM = infoFields.getThumbnailM();
        timeUpdate = infoFields.getTimeUpdate();
        version = infoFields.getVersion();
        backgroundApp = infoFields.getBackgroundApp();

    }

    public String getBackgroundApp() {
        return backgroundApp;
    }

    public String getCoverLand() {
        return coverLand;
    }

    public String getName() {
        return name;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getShortDescription() {
        return shortDescription;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getThumbnailM() {
        return thumbnailM;
    }

    public String getTimeUpdate() {
        return timeUpdate;
    }

    public String getVersion() {
        return version;
    }
}
