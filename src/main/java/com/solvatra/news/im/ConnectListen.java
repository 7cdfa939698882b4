/*
 * Callback for a connection result: success with a user, or fail with a code.
 */
package com.solvatra.news.im;

public interface ConnectListen {
    void success(String connectUser);
    void fail(String errorCode);
}
