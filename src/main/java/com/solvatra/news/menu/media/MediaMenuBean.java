/*
 * Holds the reply of the media category request as plain fields with getters and setters.
 * MediaMenuActivity treats a message of 1 as success and then reads data, a list of DataEntity
 * items.
 */
package com.solvatra.news.menu.media;

import java.util.List;

public class MediaMenuBean {

    /**
     * Status flag; 1 means success to the calling screen, and any other value is shown as an
     * error.
     */
    private int message;
    private int error;

    /**
     * Category entries in display order. This is only read when message is 1.
     */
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
     * One category. Its id and name are passed on to MediaSelectActivity_, and its photo string is
     * parsed as a URI for the grid icon.
     */
    public static class DataEntity {
        private String mtmc_friclass_id;
        private String mtmc_friclass_name;
        private String mtmc_friclass_photo;

        public void setMtmc_friclass_id(String mtmc_friclass_id) {
            this.mtmc_friclass_id = mtmc_friclass_id;
        }

        public void setMtmc_friclass_name(String mtmc_friclass_name) {
            this.mtmc_friclass_name = mtmc_friclass_name;
        }

        public void setMtmc_friclass_photo(String mtmc_friclass_photo) {
            this.mtmc_friclass_photo = mtmc_friclass_photo;
        }

        public String getMtmc_friclass_id() {
            return mtmc_friclass_id;
        }

        public String getMtmc_friclass_name() {
            return mtmc_friclass_name;
        }

        public String getMtmc_friclass_photo() {
            return mtmc_friclass_photo;
        }
    }
}
