// Stand-in for RongCloud IMLib's UserInfo: the id and name a chat shows (the stand-in screens draw no avatars).
package io.rong.imlib.model;

import android.net.Uri;

public class UserInfo {
    private final String userId;
    private final String name;

    /**
     * portraitUri is dropped; IMLib keeps it.
     */
    public UserInfo(String userId, String name, Uri portraitUri) {
        this.userId = userId;
        this.name = name;
    }

    public String getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }
}
