/*
 * Request body that Gson serializes with the FCM token, login flag, language, package name and app
 * version. Every getter and setter only reads or writes its field.
 */
package com.elrivia.diagnostic.network.request;

import com.google.gson.annotations.SerializedName;

public class FcmRequest {


    /**
     * isLogin is an int, not a boolean, so it is sent as a number, and it is 0 until setIsLogin is
     * called.
     */
    @SerializedName("isLogin")
    private int isLogin;
    @SerializedName("language")
    private String language;
    /**
     * The field is packageX because package is a reserved word in Java; the annotation keeps the
     * JSON key as "package".
     */
    @SerializedName("package")
    private String packageX;
    @SerializedName("token_fcm")
    private String tokenFcm;
    @SerializedName("version")
    private String version;

    public int getIsLogin() {
        return isLogin;
    }

    public String getLanguage() {
        return language;
    }

    public String getPackageX() {
        return packageX;
    }

    public String getTokenFcm() {
        return tokenFcm;
    }

    public String getVersion() {
        return version;
    }

    public void setIsLogin(int isLogin) {
        this.isLogin = isLogin;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setPackageX(String packageX) {
        this.packageX = packageX;
    }

    public void setTokenFcm(String tokenFcm) {
        this.tokenFcm = tokenFcm;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
