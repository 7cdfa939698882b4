/*
 * Shape of the reply to the code and login requests: message is the status number, where the
 * callers treat 1 as success, error holds the server's failure text, and data carries the user
 * record. Instances are filled from the response by the ResultCallback they are requested through.
 */
package com.solvatra.news.login;

public class LoginBean {
    private int message;
    private String error;
    private DataEntity data;

    public void setMessage(int message) {
        this.message = message;
    }

    public void setError(String error) {
        this.error = error;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public int getMessage() {
        return message;
    }

    public String getError() {
        return error;
    }

    public DataEntity getData() {
        return data;
    }

    /**
     * User record returned on success; LoginActivity stores all five strings in preferences and
     * uses mem_token to connect to IM.
     */
    public static class DataEntity {
        private String mem_id;
        private String mem_tel;
        private String mem_name;
        private String mem_photo;
        private String mem_token;

        public void setMem_id(String mem_id) {
            this.mem_id = mem_id;
        }

        public void setMem_tel(String mem_tel) {
            this.mem_tel = mem_tel;
        }

        public void setMem_name(String mem_name) {
            this.mem_name = mem_name;
        }

        public void setMem_photo(String mem_photo) {
            this.mem_photo = mem_photo;
        }

        public void setMem_token(String mem_token) {
            this.mem_token = mem_token;
        }

        public String getMem_id() {
            return mem_id;
        }

        public String getMem_tel() {
            return mem_tel;
        }

        public String getMem_name() {
            return mem_name;
        }

        public String getMem_photo() {
            return mem_photo;
        }

        public String getMem_token() {
            return mem_token;
        }
    }
}
