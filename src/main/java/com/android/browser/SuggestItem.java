/*
 * Plain holder for one search-history entry. The history store turns arrays of it to and from
 * JSON, and toString gives the readable dump that the adapter logs on a tap.
 */
package com.android.browser;

public class SuggestItem {

    public String extra;
    public boolean isLocal;
    public String title;
    public int type;
    public String url;

    public SuggestItem() {
    }

    public SuggestItem(String title, String url, int type) {
        this.title = title;
        this.url = url;
        this.type = type;
    }

    @Override
    public String toString() {
        return "SuggestItem{" +
                "extra='" + extra + '\'' +
                ", isLocal=" + isLocal +
                ", title='" + title + '\'' +
                ", type=" + type +
                ", url='" + url + '\'' +
                '}';
    }
}
