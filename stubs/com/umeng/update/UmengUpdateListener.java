// Stand-in for the update service's listener (com.umeng.update): status 0 = update, 1 = none.
package com.umeng.update;

public interface UmengUpdateListener {
    void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
