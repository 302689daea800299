package com.elrivia.diagnostic.data.model;

/**
 * A download in progress. The list of these is kept as JSON in the "downloading" preference, and
 * id is the name of the download's unique work.
 */
public class DataDownloading {

    private String id;
    private String title;
    private String url;
    private long size;
    private int progressDownload;

    public DataDownloading() {
    }

    public DataDownloading(String id, String title, String url, long size) {
        this.id = id;
        this.title = title;
        this.url = url;
        this.size = size;
    }

    public String getId() {
        return this.id;
    }

    public String getTitle() {
        return this.title;
    }

    public String getUrl() {
        return this.url;
    }

    public long getSize() {
        return this.size;
    }

    public int getProgressDownload() {
        return this.progressDownload;
    }

    public void setProgressDownload(int progressDownload) {
        this.progressDownload = progressDownload;
    }
}
