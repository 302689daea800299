/*
 * The constructor sets code, title and the in-use flag, and no method changes them. Marking
 * another language as current therefore means building new entries.
 */
package com.elrivia.diagnostic.data.model;

/**
 * One language the app offers; languageCurent marks the one in use.
 */
public class Language {

    private String code;
    private String title;
    private boolean languageCurent;

    public Language(String code, String title, boolean languageCurent) {
        this.code = code;
        this.title = title;
        this.languageCurent = languageCurent;
    }

    public String getCode() {
        return this.code;
    }

    public String getTitle() {
        return this.title;
    }

    public boolean isLanguageCurent() {
        return this.languageCurent;
    }
}
