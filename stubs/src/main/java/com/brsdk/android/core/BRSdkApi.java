package com.brsdk.android.core;

import com.brsdk.android.bean.BRSdkPay;
import com.brsdk.android.bean.BRSdkRole;
import com.brsdk.android.bean.BRSdkState;
import com.brsdk.android.bean.BRSdkUser;
import com.brsdk.android.event.BREventListener;

import java.util.UUID;

/**
 * Stand-in for the channel SDK's entry point; the real SDK and its sign-in and billing services
 * can't be had here. Each call answers at once on the listener: success, with a signed-in user for
 * login, except billing, which answers unpaid (failure). A test may set the state of the next
 * answer with setNextState; the last role and pay handed in stay readable.
 */
public class BRSdkApi {

    private static final BRSdkApi INSTANCE = new BRSdkApi();

    private BREventListener listener;
    private BRSdkState nextState;
    private BRSdkUser user;
    private BRSdkRole lastRole;
    private BRSdkPay lastPay;

    public static BRSdkApi getInstance() {
        return INSTANCE;
    }

    public void setEventListener(BREventListener listener) {
        this.listener = listener;
    }

    /** Sets the state that the next call answers with, in place of its usual one. */
    public void setNextState(BRSdkState state) {
        nextState = state;
    }

    private BRSdkState answer(BRSdkState.Code usual) {
        BRSdkState state = nextState != null ? nextState : new BRSdkState(usual, usual.name());
        nextState = null;
        return state;
    }

    public void showProtocol() {
        listener.onProtocolEnd(answer(BRSdkState.Code.success));
    }

    public void onInit() {
        listener.onInitFinished(answer(BRSdkState.Code.success));
    }

    public void onLogin() {
        BRSdkState state = answer(BRSdkState.Code.success);
        if (state.getCode() == BRSdkState.Code.success && user == null) {
            user = new BRSdkUser(UUID.randomUUID().toString());
        }
        listener.onLoginFinished(state, state.getCode() == BRSdkState.Code.success ? user : null);
    }

    public BRSdkUser getUser() {
        return user;
    }

    public void onUpRole(BRSdkRole role) {
        lastRole = role;
        listener.onUpRoleFinished(answer(BRSdkState.Code.success), role);
    }

    public BRSdkRole getLastRole() {
        return lastRole;
    }

    public void onPay(BRSdkPay pay) {
        lastPay = pay;
        listener.onPayFinished(answer(BRSdkState.Code.failure), pay);
    }

    public BRSdkPay getLastPay() {
        return lastPay;
    }

    public void onLogout() {
        BRSdkState state = answer(BRSdkState.Code.success);
        if (state.getCode() == BRSdkState.Code.success) {
            user = null;
        }
        listener.onLogoutFinished(state);
    }

    public void onExit() {
        listener.onExitFinished(answer(BRSdkState.Code.success));
    }
}
