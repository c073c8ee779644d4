package com.brsdk.android;

import android.app.Application;

/**
 * Stand-in for the channel SDK's application base class: the real one can't be had here, so this
 * is a plain Application that the game's application extends.
 */
public class BRApplication extends Application {
}
