/*
 * Holds two string fields, poto and name, with plain getters and setters and no other logic.
 */
package com.solvatra.news.menu.dynamic;

public class ItemBean {
    private String poto;
    private String name;

    public String getPoto() {
        return poto;
    }

    public void setPoto(String poto) {
        this.poto = poto;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

}
