package com.elrivia.diagnostic.data.model;

/**
 * EventBus event about one download. status 0 means the download ended (the link screen closes),
 * 2 carries a message to show, and 4 means the file at pathFile is ready to install. cancel is set
 * when the download was cancelled.
 */
public class EventDownloadProgress {

    private String idPost;
    private String titlePost;
    private String pathFile;
    private String message;
    private int progress;
    private int status;
    private boolean cancel;

    public EventDownloadProgress() {
    }

    public String getIdPost() {
        return this.idPost;
    }

    public String getTitlePost() {
        return this.titlePost;
    }

    public String getPathFile() {
        return this.pathFile;
    }

    public String getMessage() {
        return this.message;
    }

    public int getProgress() {
        return this.progress;
    }

    public int getStatus() {
        return this.status;
    }

    public boolean isCancel() {
        return this.cancel;
    }

    public void setIdPost(String str) {
        this.idPost = str;
    }

    public void setTitlePost(String str) {
        this.titlePost = str;
    }

    public void setPathFile(String str) {
        this.pathFile = str;
    }

    public void setMessage(String str) {
        this.message = str;
    }

    public void setProgress(int i) {
        this.progress = i;
    }

    public void setStatus(int i) {
        this.status = i;
    }

    public void setCancel(boolean z) {
        this.cancel = z;
    }
}
