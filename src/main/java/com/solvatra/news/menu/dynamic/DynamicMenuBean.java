/*
 * A two-level response model: an int message code and error code over a list of DataEntity
 * entries, each of which nests its own list of DetailEntity entries. Every class holds only
 * private fields with matching getters and setters and has no logic, so a list or field that was
 * never set stays null.
 */
package com.solvatra.news.menu.dynamic;

import java.util.List;

public class DynamicMenuBean {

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
     * One first-level entry, with an id, a name and a photo value, plus the second-level
     * DetailEntity list in detail.
     */
    public static class DataEntity {
        private String jpdt_friclass_id;
        private String jpdt_friclass_name;

        /**
         * Typed Object, while DetailEntity keeps its photo as a String, so a caller must check or
         * cast the runtime type before using it as an image URI.
         */
        private Object jpdt_friclass_photo;

        /**
         * Holds the second level; it stays null unless setDetail is called, so callers iterating
         * it need a null check.
         */
        private List<DetailEntity> detail;

        public void setJpdt_friclass_id(String jpdt_friclass_id) {
            this.jpdt_friclass_id = jpdt_friclass_id;
        }

        public void setJpdt_friclass_name(String jpdt_friclass_name) {
            this.jpdt_friclass_name = jpdt_friclass_name;
        }

        public void setJpdt_friclass_photo(Object jpdt_friclass_photo) {
            this.jpdt_friclass_photo = jpdt_friclass_photo;
        }

        public void setDetail(List<DetailEntity> detail) {
            this.detail = detail;
        }

        public String getJpdt_friclass_id() {
            return jpdt_friclass_id;
        }

        public String getJpdt_friclass_name() {
            return jpdt_friclass_name;
        }

        public Object getJpdt_friclass_photo() {
            return jpdt_friclass_photo;
        }

        public List<DetailEntity> getDetail() {
            return detail;
        }

        /**
         * A second-level entry; it has the same three values as its parent entry, but every one is
         * a String and it has no further nesting.
         */
        public static class DetailEntity {
            private String jpdt_secclass_id;
            private String jpdt_secclass_name;
            private String jpdt_secclass_photo;

            public void setJpdt_secclass_id(String jpdt_secclass_id) {
                this.jpdt_secclass_id = jpdt_secclass_id;
            }

            public void setJpdt_secclass_name(String jpdt_secclass_name) {
                this.jpdt_secclass_name = jpdt_secclass_name;
            }

            public void setJpdt_secclass_photo(String jpdt_secclass_photo) {
                this.jpdt_secclass_photo = jpdt_secclass_photo;
            }

            public String getJpdt_secclass_id() {
                return jpdt_secclass_id;
            }

            public String getJpdt_secclass_name() {
                return jpdt_secclass_name;
            }

            public String getJpdt_secclass_photo() {
                return jpdt_secclass_photo;
            }
        }
    }
}
