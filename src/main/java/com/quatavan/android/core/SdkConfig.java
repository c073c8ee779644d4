/*
 * Reads each setting from ParamsManager at every call, so a later ParamsManager.init is seen at
 * once. Absent params give null, and ParamsManager must be loaded first.
 */
package com.quatavan.android.core;

import com.yw.ParamsManager;

/**
 * The SDK's settings, each read from the param of its own name.
 */
public class SdkConfig {

    private static String param(String key) {
        return ParamsManager.getInstance().getStringParam(key);
    }

    public static boolean isDebug() {
        // Boolean.parseBoolean is true only for "true" in any letter case, so an absent, empty or
        // other value turns debug off.
        return Boolean.parseBoolean(param("debug"));
    }

    public static String getAppId() {
        return param("appId");
    }

    public static String getAppKey() {
        return param("appKey");
    }

    public static String getChannelCode() {
        return param("channelCode");
    }

    public static String getOaid() {
        return param("oaid");
    }

    public static String getUserToken() {
        return param("userToken");
    }

    public static String getTrumpetToken() {
        return param("trumpetToken");
    }

    public static String getAppUniToken() {
        return param("appUniToken");
    }

    /** The sdk code that the channel set. */
    public static String getSdkPlatform() {
        // Needs QuataVanApi.onAppCreate first, since the channel is null before it.
        return QuataVanApi.getInstance().getChannel().getSdkCode();
    }
}
