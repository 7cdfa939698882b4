/*
 * Holds the reply to the document-list request. MyWordActivity checks message for the value 1 and
 * then binds each DataEntity in data to one list row.
 */
package com.solvatra.news.me;

import java.util.List;

public class WordBean {


    /**
     * message : 1
     * error : 0
     * data : [...]
     */

    private int message;
    private int error;
    /**
     * my_file_id
     * my_file_name
     * my_file_addtime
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
     * Describes one uploaded file. Its id is what a delete request sends. Its name and add-time
     * are shown unchanged as text, with no date parsing.
     */
    public static class DataEntity {
        private String my_file_id;
        private String my_file_name;
        private String my_file_addtime;

        public void setMy_file_id(String my_file_id) {
            this.my_file_id = my_file_id;
        }

        public void setMy_file_name(String my_file_name) {
            this.my_file_name = my_file_name;
        }

        public void setMy_file_addtime(String my_file_addtime) {
            this.my_file_addtime = my_file_addtime;
        }

        public String getMy_file_id() {
            return my_file_id;
        }

        public String getMy_file_name() {
            return my_file_name;
        }

        public String getMy_file_addtime() {
            return my_file_addtime;
        }
    }
}
