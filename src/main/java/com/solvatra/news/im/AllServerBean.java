/*
 * Holds the parsed reply of the request that AllServerFragment sends to load its data, as a
 * three-level tree. The top level has the status (1 means success) and a list of DataEntity
 * groups. Each group has a name, a count shown in the header menu, and a detail list of
 * DetailEntity people. Each person carries display fields, an id used for chat, and a
 * kefu_per_detail list of title/content pairs. Every nested class implements Serializable as well,
 * because Java serialization of the outer bean follows every field value down the tree.
 */
package com.solvatra.news.im;

import java.io.Serializable;
import java.util.List;

public class AllServerBean implements Serializable{

    /**
     * Status flag; AllServerFragment builds its screen only when this equals 1.
     */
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
     * One group in the header menu; its index in data is the slot it fills there, from 0 to 5.
     */
    public static class DataEntity implements Serializable{
        private String kefu_dep_id;
        private String kefu_dep_name;
        /**
         * Kept as a string and shown unchanged inside the header text, so no number parsing
         * happens.
         */
        private String kefu_dep_count;

        /**
         * The people listed below the header when this group is selected.
         */
        private List<DetailEntity> detail;

        public void setKefu_dep_id(String kefu_dep_id) {
            this.kefu_dep_id = kefu_dep_id;
        }

        public void setKefu_dep_name(String kefu_dep_name) {
            this.kefu_dep_name = kefu_dep_name;
        }

        public void setKefu_dep_count(String kefu_dep_count) {
            this.kefu_dep_count = kefu_dep_count;
        }

        public void setDetail(List<DetailEntity> detail) {
            this.detail = detail;
        }

        public String getKefu_dep_id() {
            return kefu_dep_id;
        }

        public String getKefu_dep_name() {
            return kefu_dep_name;
        }

        public String getKefu_dep_count() {
            return kefu_dep_count;
        }

        public List<DetailEntity> getDetail() {
            return detail;
        }

        /**
         * One person row in the list. Its fields are bound directly to text views, the photo and
         * the chat button.
         */
        public static class DetailEntity implements Serializable{
            /**
             * Used both as the chat target id and as the key that AllServerFragment.findById
             * searches for.
             */
            private String id;
            private String kefu_per_id;
            private String kefu_per_job;
            private String kefu_per_name;
            /**
             * Passed through Uri.parse for the row image and for chat user info.
             */
            private String kefu_per_photo;//头像url
            private String kefu_per_qq;
            /**
             * Also used to build a "tel:" URI for a direct call.
             */
            private String kefu_per_tel;
            private String kefu_per_weixin;
            private String kefu_per_assess;
            private String kefu_per_token;
            /**
             * AllServerFragment reads entries 0 and 1 of this list when the photo is tapped, so a
             * person with details shown needs at least two entries.
             */
            private List<KefuPerDetailEntity> kefu_per_detail;

            public void setId(String id) {
                this.id = id;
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

            /**
             * One title/content pair, passed as extras to ServiceDecActivity.
             */
            public static class KefuPerDetailEntity implements Serializable{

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
}
