/*
 * Plain holder for one menu entry with an int id, a title, a dec string and an int resIcon; it
 * only stores and returns these values.
 */
package com.solvatra.news.home;

public class MenuBean {
    private int id;
    private String title;
    private String dec;
    private int resIcon;

    public void setId(int id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDec(String dec) {
        this.dec = dec;
    }

    public void setResIcon(int resIcon) {
        this.resIcon = resIcon;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDec() {
        return dec;
    }

    public int getResIcon() {
        return resIcon;
    }
}
