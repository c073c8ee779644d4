/*
 * Receives what a channel reports. QuataVanChannel calls these only while a listener is set, and
 * LongMaoChannel passes back the same pay or role object the game gave it.
 */
package com.quatavan.android.event;

import com.quatavan.android.bean.QuataVanPay;
import com.quatavan.android.bean.QuataVanRole;

/**
 * The game's listener for the channel's results.
 */
public interface YWEventListener {

    void onProtocolEnd(boolean agreed);

    void onInitSuccess();

    void onInitFailure(String msg);

    void onLoginSuccess(String uid);

    void onLoginFailure(String msg);

    void onPaymentSuccess(QuataVanPay pay);

    void onPaymentFailure(QuataVanPay pay);

    void onUpRoleSuccess(QuataVanRole role);

    void onLogoutSuccess();

    void onLogoutFailure();
}
