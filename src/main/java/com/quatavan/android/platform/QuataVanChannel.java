/*
 * Forms the base that each channel extends: the game calls the abstract methods, and a subclass
 * reports each outcome through the on...Success and on...Failure methods. Those pass it to the
 * listener from setEventListener, or drop it when none is set. The constructor hooks the
 * application's activity lifecycle to track the current activity, so QuataVanApi must hold the
 * application before any channel is created. The sdk code pair is stored here by QuataVanApi right
 * after construction and stays null until then.
 */
package com.quatavan.android.platform;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.quatavan.android.bean.QuataVanPay;
import com.quatavan.android.bean.QuataVanRole;
import com.quatavan.android.bean.QuataVanState;
import com.quatavan.android.core.QuataVanApi;
import com.quatavan.android.event.YWEventListener;
import com.quatavan.android.event.YWLifecycleListener;

/**
 * Base of the channels: the calls the game makes, and the results that each channel hands on to
 * the game's listener.
 */
public abstract class QuataVanChannel {

    private String sdkCode;
    private String sdkVersionCode;
    /**
     * Null until the first activity is created after the channel exists. onActivityDestroyed
     * leaves it as is, so it can still name an activity that was destroyed.
     */
    private Activity activity;
    private YWEventListener eventListener;

    public QuataVanChannel() {
        // Tracks the activity that the player is in: the one most recently created or resumed.
        getContext().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Both created and resumed set it. If A is created and then B, it is B; when B
                // closes and A resumes, it is A again.
                QuataVanChannel.this.activity = activity;
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                QuataVanChannel.this.activity = activity;
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    public Application getContext() {
        return QuataVanApi.getInstance().getApplication();
    }

    public Activity getActivity() {
        return activity;
    }

    /**
     * Registration goes through Application.registerActivityLifecycleCallbacks, so Android calls
     * only the lifecycle part of the listener; its permission and activity-result methods are not
     * reached this way.
     */
    public void addOnLifecycleListener(YWLifecycleListener listener) {
        getContext().registerActivityLifecycleCallbacks(listener);
    }

    /**
     * A later call replaces the listener, and null makes every forwarding method below a no-op.
     */
    public void setEventListener(YWEventListener eventListener) {
        this.eventListener = eventListener;
    }

    public void setSdkCode(String sdkCode, String sdkVersionCode) {
        this.sdkCode = sdkCode;
        this.sdkVersionCode = sdkVersionCode;
    }

    public String getSdkCode() {
        return sdkCode;
    }

    public String getSdkVersionCode() {
        return sdkVersionCode;
    }

    public abstract void onProtocol();

    public abstract void onInit(QuataVanState state);

    public abstract void onLogin(boolean logout);

    public abstract void onUpRole(QuataVanState state, QuataVanRole role);

    public abstract void onPayment(QuataVanPay pay);

    public abstract void onLogout(QuataVanState state);

    public abstract void onExit();

    public abstract void onFloating(boolean open);

    public abstract void onConfiguration(Configuration newConfig);

    public abstract void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);

    /**
     * Each forwarder checks the listener first, so a result reported before setEventListener is
     * lost, not queued.
     */
    public void onProtocolEnd(boolean agreed) {
        if (eventListener != null) eventListener.onProtocolEnd(agreed);
    }

    public void onInitSuccess() {
        if (eventListener != null) eventListener.onInitSuccess();
    }

    public void onInitFailure(String msg) {
        if (eventListener != null) eventListener.onInitFailure(msg);
    }

    public void onLoginSuccess(String uid) {
        if (eventListener != null) eventListener.onLoginSuccess(uid);
    }

    public void onLoginFailure(String msg) {
        if (eventListener != null) eventListener.onLoginFailure(msg);
    }

    public void onPaymentSuccess(QuataVanPay pay) {
        if (eventListener != null) eventListener.onPaymentSuccess(pay);
    }

    public void onPaymentFailure(QuataVanPay pay) {
        if (eventListener != null) eventListener.onPaymentFailure(pay);
    }

    public void onUpRoleSuccess(QuataVanRole role) {
        if (eventListener != null) eventListener.onUpRoleSuccess(role);
    }

    public void onLogoutSuccess() {
        if (eventListener != null) eventListener.onLogoutSuccess();
    }

    public void onLogoutFailure() {
        if (eventListener != null) eventListener.onLogoutFailure();
    }
}
