package com.brsdk.android.bean;

/**
 * Stand-in for the channel SDK's signed-in user.
 */
public class BRSdkUser {

    private final String uid;

    public BRSdkUser(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }
}
