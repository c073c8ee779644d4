package com.yw;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Holds the app's params, read from the {@code <meta-data>} of its manifest.
 */
public class ParamsManager {

    private static final ParamsManager INSTANCE = new ParamsManager();

    private Bundle params;

    public static ParamsManager getInstance() {
        return INSTANCE;
    }

    public boolean isInit() {
        return params != null;
    }

    public void init(Context context) {
        try {
            Bundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
            params = metaData != null ? metaData : new Bundle();
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Returns the param as a String (a value that looks like a number or a boolean comes back as
     * one), or null when it is absent.
     */
    public String getStringParam(String key) {
        Object value = params.get(key);
        return value == null ? null : String.valueOf(value);
    }
}
