/*
 * Holds the reply to the enquiry submission. AccActivity reads only message, where 1 means the
 * submission was accepted and the confirmation view is shown.
 */
package com.solvatra.news.menu.acc;

import java.util.List;

public class AccBean {

    /**
     * message : 1
     * error : 0
     * data : []
     */

    private int message;
    private int error;
    private List<?> data;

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
