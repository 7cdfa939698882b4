/*
 * Holds the reply of the cancel-order request. FragmentOrder reads only message, where 1 means
 * success; data has no element type and is never read.
 */
package com.solvatra.news.orders;

import java.util.List;

public class CancelOrderBean {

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
