package com.quatavan.android.event;

import android.app.Application;
import android.content.Intent;

/**
 * Activity lifecycle callbacks, plus the permission and activity results the game hands on.
 */
public interface YWLifecycleListener extends Application.ActivityLifecycleCallbacks {

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
