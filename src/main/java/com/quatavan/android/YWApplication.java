/*
 * Forwards the application's creation and configuration-change callbacks to the QuataVanApi
 * singleton, each only after BRApplication has run its own version. It also offers a helper that
 * looks up the name of the process the code is running in.
 */
package com.quatavan.android;

import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Configuration;

import com.brsdk.android.BRApplication;
import com.quatavan.android.core.QuataVanApi;

/**
 * Application entry point that hands app creation and configuration changes to QuataVanApi once the
 * base class has finished its own handling.
 */
public class YWApplication extends BRApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        QuataVanApi.getInstance().onAppCreate(this);
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        QuataVanApi.getInstance().onConfiguration(newConfig);
    }

    /**
     * Walks the running app processes and returns the name of the one whose pid equals
     * android.os.Process.myPid(). A null context, or no matching entry, yields null.
     */
    public String getProcessName(Context context) {
        if (context == null) return null;
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo processInfo : manager.getRunningAppProcesses()) {
            if (processInfo.pid == android.os.Process.myPid()) {
                return processInfo.processName;
            }
        }
        return null;
    }

}
