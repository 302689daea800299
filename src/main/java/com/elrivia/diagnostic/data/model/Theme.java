package com.elrivia.diagnostic.data.model;

/**
 * One colour theme; primaryColor is the resource id of its swatch.
 */
public class Theme {

    private int primaryColor;
    private String title;

    public Theme(int primaryColor, String title) {
        this.primaryColor = primaryColor;
        this.title = title;
    }

    public int getPrimaryColor() {
        return this.primaryColor;
    }

    public String getTitle() {
        return this.title;
    }
}
