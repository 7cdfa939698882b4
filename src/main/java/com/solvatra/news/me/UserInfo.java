/*
 * Holds a member's profile reply: integer message and error codes plus a nested DataEntity with
 * the profile fields. Both classes implement Serializable, so the whole object can be placed in an
 * Intent extra or a Bundle.
 */
package com.solvatra.news.me;

import java.io.Serializable;

public class UserInfo implements Serializable{
    private int message;
    private int error;
    /**
     * When UserInfo is serialized, this field is written too, so DataEntity must also be
     * Serializable or writing fails with NotSerializableException.
     */
    private DataEntity data;

    public void setMessage(int message) {
        this.message = message;
    }

    public void setError(int error) {
        this.error = error;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public int getMessage() {
        return message;
    }

    public int getError() {
        return error;
    }

    public DataEntity getData() {
        return data;
    }

    /**
     * Every profile field, including role and sex, is kept as a String exactly as received, so any
     * code value has to be compared as text.
     */
    public static class DataEntity implements Serializable{
        private String mem_role;
        private String mem_photo;
        private String mem_sex;
        private String mem_tel;
        private String mem_company;
        private String mem_email;
        private String mem_qq;

        public void setMem_role(String mem_role) {
            this.mem_role = mem_role;
        }

        public void setMem_photo(String mem_photo) {
            this.mem_photo = mem_photo;
        }

        public void setMem_sex(String mem_sex) {
            this.mem_sex = mem_sex;
        }

        public void setMem_tel(String mem_tel) {
            this.mem_tel = mem_tel;
        }

        public void setMem_company(String mem_company) {
            this.mem_company = mem_company;
        }

        public void setMem_email(String mem_email) {
            this.mem_email = mem_email;
        }

        public void setMem_qq(String mem_qq) {
            this.mem_qq = mem_qq;
        }

        public String getMem_role() {
            return mem_role;
        }

        public String getMem_photo() {
            return mem_photo;
        }

        public String getMem_sex() {
            return mem_sex;
        }

        public String getMem_tel() {
            return mem_tel;
        }

        public String getMem_company() {
            return mem_company;
        }

        public String getMem_email() {
            return mem_email;
        }

        public String getMem_qq() {
            return mem_qq;
        }
    }
}
