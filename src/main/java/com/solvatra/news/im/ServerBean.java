package com.solvatra.news.im;

import java.util.List;

public class ServerBean {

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

    public static class DataEntity {
        private String id;
        private String my_kefu_id;
        private String mem_id;
        private String kefu_per_id;
        private String kefu_per_job;
        private String kefu_per_name;
        private String kefu_per_photo;
        private String kefu_per_qq;
        private String kefu_per_tel;
        private String kefu_per_weixin;
        private String kefu_per_assess;
        private String kefu_per_token;

        private List<KefuPerDetailEntity> kefu_per_detail;

        public void setId(String id) {
            this.id = id;
        }

        public void setMy_kefu_id(String my_kefu_id) {
            this.my_kefu_id = my_kefu_id;
        }

        public void setMem_id(String mem_id) {
            this.mem_id = mem_id;
        }

        public void setKefu_per_id(String kefu_per_id) {
            this.kefu_per_id = kefu_per_id;
        }

        public void setKefu_per_job(String kefu_per_job) {
            this.kefu_per_job = kefu_per_job;
        }

        public void setKefu_per_name(String kefu_per_name) {
            this.kefu_per_name = kefu_per_name;
        }

        public void setKefu_per_photo(String kefu_per_photo) {
            this.kefu_per_photo = kefu_per_photo;
        }

        public void setKefu_per_qq(String kefu_per_qq) {
            this.kefu_per_qq = kefu_per_qq;
        }

        public void setKefu_per_tel(String kefu_per_tel) {
            this.kefu_per_tel = kefu_per_tel;
        }

        public void setKefu_per_weixin(String kefu_per_weixin) {
            this.kefu_per_weixin = kefu_per_weixin;
        }

        public void setKefu_per_assess(String kefu_per_assess) {
            this.kefu_per_assess = kefu_per_assess;
        }

        public void setKefu_per_token(String kefu_per_token) {
            this.kefu_per_token = kefu_per_token;
        }

        public void setKefu_per_detail(List<KefuPerDetailEntity> kefu_per_detail) {
            this.kefu_per_detail = kefu_per_detail;
        }

        public String getId() {
            return id;
        }

        public String getMy_kefu_id() {
            return my_kefu_id;
        }

        public String getMem_id() {
            return mem_id;
        }

        public String getKefu_per_id() {
            return kefu_per_id;
        }

        public String getKefu_per_job() {
            return kefu_per_job;
        }

        public String getKefu_per_name() {
            return kefu_per_name;
        }

        public String getKefu_per_photo() {
            return kefu_per_photo;
        }

        public String getKefu_per_qq() {
            return kefu_per_qq;
        }

        public String getKefu_per_tel() {
            return kefu_per_tel;
        }

        public String getKefu_per_weixin() {
            return kefu_per_weixin;
        }

        public String getKefu_per_assess() {
            return kefu_per_assess;
        }

        public String getKefu_per_token() {
            return kefu_per_token;
        }

        public List<KefuPerDetailEntity> getKefu_per_detail() {
            return kefu_per_detail;
        }

        public static class KefuPerDetailEntity {
            private String title;
            private String content;

            public void setTitle(String title) {
                this.title = title;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getTitle() {
                return title;
            }

            public String getContent() {
                return content;
            }
        }
    }
}
