/*
 * Holds the banner reply: a status code, an error code and a list of banner entries made of
 * strings. It is Serializable so FragmentHome can store the whole reply in ACache and read it back
 * offline.
 */
package com.solvatra.news.home;

import java.io.Serializable;
import java.util.List;

public class TopAdBean implements Serializable {
    private List<DataEntity> data;
    private int error;
    /**
     * FragmentHome treats 1 as success; for any other value it shows error in a toast.
     */
    private int message;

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
     * Entries must be Serializable because they are cached inside the bean; gui_img_photo is
     * parsed as the banner image URI and gui_img_dec is shown as its title.
     */
    public static class DataEntity implements Serializable {
        private String gui_img_dec;
        private String gui_img_id;
        private String gui_img_photo;
        private String gui_img_url;

        public void setGui_img_id(String gui_img_id) {
            this.gui_img_id = gui_img_id;
        }

        public void setGui_img_dec(String gui_img_dec) {
            this.gui_img_dec = gui_img_dec;
        }

        public void setGui_img_photo(String gui_img_photo) {
            this.gui_img_photo = gui_img_photo;
        }

        public void setGui_img_url(String gui_img_url) {
            this.gui_img_url = gui_img_url;
        }

        public String getGui_img_id() {
            return gui_img_id;
        }

        public String getGui_img_dec() {
            return gui_img_dec;
        }

        public String getGui_img_photo() {
            return gui_img_photo;
        }

        public String getGui_img_url() {
            return gui_img_url;
        }
    }
}
