/*
 * Holds the parsed reply of the message-list request. MessageActivity treats message == 1 as
 * success and reads data as the rows to show. Each DataEntity carries one message's id, title,
 * detail text and update time, all as strings.
 */
package com.solvatra.news.home.msg;

import java.util.List;

public class MessageBean {

    /**
     * Status flag; 1 is the only value the screens treat as success.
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

    public static class DataEntity {
        /**
         * Sent back as my_con_id when deleting this row.
         */
        private String my_con_id;
        private String my_con_title;
        private String my_con_detail;
        private String my_con_uptime;

        public String getMy_con_id() {
            return my_con_id;
        }

        public void setMy_con_id(String my_con_id) {
            this.my_con_id = my_con_id;
        }

        public void setMy_con_title(String my_con_title) {
            this.my_con_title = my_con_title;
        }

        public void setMy_con_detail(String my_con_detail) {
            this.my_con_detail = my_con_detail;
        }

        public void setMy_con_uptime(String my_con_uptime) {
            this.my_con_uptime = my_con_uptime;
        }

        public String getMy_con_title() {
            return my_con_title;
        }

        public String getMy_con_detail() {
            return my_con_detail;
        }

        public String getMy_con_uptime() {
            return my_con_uptime;
        }
    }
}
