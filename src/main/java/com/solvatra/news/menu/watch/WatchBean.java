/*
 * Plain holder for one watch entry with a title, a dec string, an int icon and a url; it only
 * stores and returns these values.
 */
package com.solvatra.news.menu.watch;

public class WatchBean {
    private String title;
    private String dec;
    private int icon;
    private String url;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDec(String dec) {
        this.dec = dec;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public String getDec() {
        return dec;
    }

    public int getIcon() {
        return icon;
    }

    public String getUrl() {
        return url;
    }
}
