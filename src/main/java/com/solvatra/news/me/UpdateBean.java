/*
 * Holds the server's reply to an upload or delete request. MyWordActivity treats a message of 1 as
 * success. After an upload it reads id as the new file's id.
 */
package com.solvatra.news.me;

import java.util.List;

public class UpdateBean {


    /**
     * message : 1
     * error : 0
     * data : []
     * id : 80
     */

    private int message;
    private int error;
    private String id;
    private List<?> data;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMessage(int message) {
        this.message = message;
    }

    public void setError(int error) {
        this.error = error;
    }

    public void setData(List<?> data) {
        this.data = data;
    }

    public int getMessage() {
        return message;
    }

    public int getError() {
        return error;
    }

    public List<?> getData() {
        return data;
    }


}
