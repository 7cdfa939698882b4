package com.solvatra.news.im;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

public class NewMessageUtils implements Serializable {

    private Set<String> userIds = new HashSet<>();

    public boolean isNew(String userId) {
        if (userIds != null && userIds.size() > 0) {
            return userIds.contains(userId);
        } else {
            return false;
        }
    }

    public boolean isAllNew() {
        return userIds != null && userIds.size() > 0;
    }

    public void addUserId(String userId) {
        userIds.add(userId);
    }

    public void removeUserId(String userId){
        if (userIds.contains(userId)) {
            userIds.remove(userId);
        }
    }

}
