/*
 * Holds the response to the menu request: an int message code, an error code and a flat list of
 * DataEntity rows, each with four string values. GoodCaseActivity receives it as the typed result
 * of its GET request, treats a message of 1 as success and passes getData straight to the grid
 * adapter.
 */
package com.solvatra.news.menu.dynamic;

import java.util.List;

public class GoodCaseBean {

    private int message;
    private int error;

    private List<DataEntity> data;

    public void setMessage(int message) {
        this.message = message;
    }

    public void setError(int error) {
        this.error = error;
    }

    public void setData(List<DataEntity> data) {
        this.data = data;
    }

    public int getMessage() {
        return message;
    }

    public int getError() {
        return error;
    }

    public List<DataEntity> getData() {
        return data;
    }

    /**
     * One grid cell: the name and dec are shown as the title and the description, the photo is
     * parsed as the icon URI, and the id is appended to the H5 URL that opens when the cell is
     * clicked.
     */
    public static class DataEntity {
        private String jcal_friclass_id;
        private String jcal_friclass_name;
        private String jcal_friclass_dec;
        private String jcal_friclass_photo;

        public void setJcal_friclass_id(String jcal_friclass_id) {
            this.jcal_friclass_id = jcal_friclass_id;
        }

        public void setJcal_friclass_name(String jcal_friclass_name) {
            this.jcal_friclass_name = jcal_friclass_name;
        }

        public void setJcal_friclass_dec(String jcal_friclass_dec) {
            this.jcal_friclass_dec = jcal_friclass_dec;
        }

        public void setJcal_friclass_photo(String jcal_friclass_photo) {
            this.jcal_friclass_photo = jcal_friclass_photo;
        }

        public String getJcal_friclass_id() {
            return jcal_friclass_id;
        }

        public String getJcal_friclass_name() {
            return jcal_friclass_name;
        }

        public String getJcal_friclass_dec() {
            return jcal_friclass_dec;
        }

        public String getJcal_friclass_photo() {
            return jcal_friclass_photo;
        }
    }
}
