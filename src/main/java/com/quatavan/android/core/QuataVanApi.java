/*
 * Holds the one process-wide entry object, which onAppCreate sets up: it keeps the application,
 * loads the manifest params and creates the LongMaoChannel, so getApplication and getChannel
 * return null before that call. Configuration changes are logged and handed to the channel, while
 * permission and activity results are only logged here.
 */
package com.quatavan.android.core;

import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;

import com.quatavan.android.platform.LongMaoChannel;
import com.quatavan.android.platform.QuataVanChannel;
import com.quatavan.android.utils.YWLogger;
import com.yw.ParamsManager;

import java.util.Arrays;

/**
 * The SDK's entry point: started by the application, it loads the params and creates the channel
 * that the game reaches through getChannel().
 */
public class QuataVanApi {

    private static final QuataVanApi INSTANCE = new QuataVanApi();

    private Application application;
    private QuataVanChannel channel;

    public static QuataVanApi getInstance() {
        return INSTANCE;
    }

    public void onAppCreate(Application application) {
        // This must come before the channel is built: the QuataVanChannel constructor registers
        // its lifecycle callbacks on getApplication(), which would still be null otherwise.
        this.application = application;
        ParamsManager.getInstance().init(application);
        channel = new LongMaoChannel();
        // Both codes are read from the manifest params loaded just above, and an absent one
        // becomes null.
        channel.setSdkCode(ParamsManager.getInstance().getStringParam("sdkCode"),
                ParamsManager.getInstance().getStringParam("sdkVersionCode"));
    }

    public Application getApplication() {
        return application;
    }

    public QuataVanChannel getChannel() {
        return channel;
    }

    public void onConfiguration(Configuration newConfig) {
        YWLogger.d("onConfiguration: %s", newConfig);
        channel.onConfiguration(newConfig);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        YWLogger.d("onRequestPermissionsResult: %d %s %s", requestCode, Arrays.toString(permissions),
                Arrays.toString(grantResults));
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        YWLogger.d("onActivityResult: %d %d %s", requestCode, resultCode, data);
    }
}
