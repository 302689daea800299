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

    public void setIdPost(String idPost) {
        this.idPost = idPost;
    }

    public void setTitlePost(String titlePost) {
        this.titlePost = titlePost;
    }

    public void setPathFile(String pathFile) {
        this.pathFile = pathFile;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setCancel(boolean cancel) {
        this.cancel = cancel;
    }
}
