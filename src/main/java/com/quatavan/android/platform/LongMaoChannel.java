/*
 * Adapts the QuataVanChannel contract to BRSdkApi. Each request the channel receives (protocol,
 * init, login, role upload, payment, logout, exit) becomes a call on the BRSdkApi singleton. The
 * outcome arrives later through brEventListener, which maps BRSdkState codes onto the superclass's
 * success and failure callbacks. onProtocol or onInit has to run first, because they are the only
 * places that register that listener. The activity, role and payment fields carry state from a
 * request to its asynchronous answer. The class also listens to lifecycle events and passes
 * permission and activity results on to QuataVanApi.
 */
package com.quatavan.android.platform;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.brsdk.android.bean.BRSdkPay;
import com.brsdk.android.bean.BRSdkRole;
import com.brsdk.android.bean.BRSdkState;
import com.brsdk.android.bean.BRSdkUser;
import com.brsdk.android.core.BRSdkApi;
import com.brsdk.android.event.BREventListener;
import com.yw.ParamsManager;
import com.quatavan.android.bean.QuataVanPay;
import com.quatavan.android.bean.QuataVanRole;
import com.quatavan.android.bean.QuataVanState;
import com.quatavan.android.core.QuataVanApi;
import com.quatavan.android.event.YWLifecycleListener;

/***
 @Description: ChannelSDK渠道
 */
public class LongMaoChannel extends QuataVanChannel implements YWLifecycleListener {

    static final String TAG = "SDK 接口日志";
    /**
     * Key of the parameter that ParamsManager reads in setSdkCode to build both SDK codes.
     */
    static final String FLAG = "flag";
    /**
     * Refreshed by onProtocol, onInit and onLogin; onExitFinished finishes whichever activity was
     * stored last.
     */
    private Activity activity;
    private String extra_param;
    /**
     * Kept from the latest onUpRole so onUpRoleFinished reports the caller's object rather than
     * the converted BRSdkRole.
     */
    private QuataVanRole brsdkRole;
    /**
     * Kept from the latest onPayment; both outcomes of onPayFinished hand this object back to the
     * superclass.
     */
    private QuataVanPay brsdkPay;
    private boolean isLogout = false;

    /**
     * Registers itself for lifecycle callbacks and initializes ParamsManager once, guarded by
     * isInit so repeated construction does not initialize it again.
     */
    public LongMaoChannel() {
        this.addOnLifecycleListener(this);
        if (!ParamsManager.getInstance().isInit()) {
            ParamsManager.getInstance().init(getContext());
        }
    }

    /**
     * Both arguments are replaced by the flag parameter. For example, a flag of "abc" passes
     * ("abc", "abc_sdk") to the superclass.
     */
    @Override
    public void setSdkCode(String sdkCode, String sdkVersionCode) {
        // Checks isInit again, so the flag is read from an initialized ParamsManager even if the
        // constructor's check was skipped.
        if (!ParamsManager.getInstance().isInit()) {
            Log.e(TAG, "setSdkCode init");
            ParamsManager.getInstance().init(getContext());
        }
        String flag = ParamsManager.getInstance().getStringParam(FLAG);
        Log.e(TAG, "flag:" + flag);
        super.setSdkCode(flag, flag+"_sdk");
    }

    /**
     * 隐私协议处理
     */
    @Override
    public void onProtocol() {
        Log.e(TAG, "onProtocol");
        activity = getActivity();
        // The listener is set before the protocol is shown, so onProtocolEnd reaches this channel.
        BRSdkApi.getInstance().setEventListener(brEventListener);
        BRSdkApi.getInstance().showProtocol();
    }

    /**
     * 初始化接口
     */
    @Override
    public void onInit(QuataVanState brsdkState) {
        Log.e(TAG, "init:" + brsdkState.toString());
        activity = getActivity();
        // The init outcome comes back through onInitFinished, which picks onInitSuccess or
        // onInitFailure.
        BRSdkApi.getInstance().setEventListener(brEventListener);
        //初始化
        BRSdkApi.getInstance().onInit();
    }

    /**
     * 登录接口
     */
    @Override
    public void onLogin(boolean logout) {
        Log.e(TAG, "onLogin:" + logout);
        activity = getActivity();
        // The logout flag is only logged. The result arrives through onLoginFinished, which needs
        // the listener already set by onProtocol or onInit.
        BRSdkApi.getInstance().onLogin();
    }

    /**
     * 空字符串替换为“无”
     */
    private String fmtNull(String text) {
        // Both null and "" become "无", so no field sent to BRSdkRole is empty.
        if (TextUtils.isEmpty(text)) {
            return "无";
        }
        return text;
    }

    /**
     * 游戏角色上报
     */
    @Override
    public void onUpRole(QuataVanState brsdkState, QuataVanRole brsdkRole) {
        Log.e(TAG, "onUpRole:" + brsdkRole.toString());
        this.brsdkRole = brsdkRole;

        // Each field goes through fmtNull first, so equals("0") below cannot meet null.
        String server_id = fmtNull(brsdkRole.getServerId());
        String server_name = fmtNull(brsdkRole.getServerName());
        String role_name = fmtNull(brsdkRole.getRoleName());
        String role_id = fmtNull(brsdkRole.getRoleId());
        String role_level = fmtNull(brsdkRole.getRoleLevel());
        String balance = fmtNull(brsdkRole.getBalance());
        String vip_level = fmtNull(brsdkRole.getVipLevel());
        String create_time = fmtNull(brsdkRole.getCreateTime());
        String role_power = fmtNull(brsdkRole.getRolePower());

        String party_name = fmtNull(brsdkRole.getPartyName());
        String party_id = fmtNull(brsdkRole.getPartyId());
        String profession = fmtNull(brsdkRole.getProfession());
        String reincarnation = fmtNull(brsdkRole.getReincarnation());

        BRSdkRole role = new BRSdkRole();
        // A server id of "0" is also sent as "无". For example, "0" gives "无", "" gives "无" and
        // "12" stays "12".
        role.setServerId(server_id.equals("0") ? "无" : server_id);
        role.setServerName(server_name);
        role.setRoleId(role_id);
        role.setRoleName(role_name);
        role.setRoleLevel(role_level);
        role.setBalance(balance);
        role.setVipLevel(vip_level);
        role.setRolePower(role_power);
        role.setCreateTime(create_time);

        role.setPartyName(party_name);
        role.setPartyId(party_id);
        role.setProfession(profession);
        role.setReincarnation(reincarnation);

        BRSdkApi.getInstance().onUpRole(role);
    }

    @Override
    public void onPayment(QuataVanPay brsdkPay) {
        Log.e(TAG, "onPayment:" + brsdkPay.toString());
        this.brsdkPay = brsdkPay;

        // The result is discarded; a non-numeric price throws NumberFormatException here, before
        // any BRSdkPay is built.
        Float.parseFloat(brsdkPay.getProductPrice());

        BRSdkPay pay = new BRSdkPay();
        // The game's order number travels in extInfo.
        pay.setExtInfo(brsdkPay.getOrderNum());
        pay.setProductId(brsdkPay.getProductId());
        pay.setProductName(brsdkPay.getProductName());
        pay.setProductDesc(brsdkPay.getProductDesc());
        pay.setProductCount(brsdkPay.getProductCount());
        pay.setProductPrice(brsdkPay.getProductPrice());
        pay.setCurrencyName(brsdkPay.getCurrencyName());
        pay.setExchangeRate(brsdkPay.getExchangeRate());
        pay.setRoleId(brsdkPay.getRoleId());
        pay.setRoleName(brsdkPay.getRoleName());
        // Same "0" to "无" rule as in onUpRole, but here the id does not pass through fmtNull.
        pay.setServerId(brsdkPay.getServerId().equals("0") ? "无" : brsdkPay.getServerId());
        pay.setServerName(brsdkPay.getServerName());
        BRSdkApi.getInstance().onPay(pay);
    }

    @Override
    public void onLogout(QuataVanState brsdkState) {
        Log.e(TAG, "onLogout:" + brsdkState.toString());
        // The outcome arrives through onLogoutFinished.
        BRSdkApi.getInstance().onLogout();
    }

    @Override
    public void onExit() {
        Log.e(TAG, "onExit");
        // The outcome arrives through onExitFinished.
        BRSdkApi.getInstance().onExit();
    }

    @Override
    public void onFloating(boolean open) {
        Log.e(TAG, "onFloating");
    }

    private void channelToast(String msg) {
    }

    @Override
    public void onConfiguration(Configuration newConfig) {

    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Permission and activity results are handed back to QuataVanApi unchanged.
        QuataVanApi.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        QuataVanApi.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Translates BRSdk results into QuataVanChannel callbacks. LongMaoChannel.super reaches the
     * superclass implementations from inside this anonymous class.
     */
    BREventListener brEventListener = new BREventListener() {

        @Override
        public void onProtocolEnd(BRSdkState brsdkState) {
            Log.e(TAG, "onProtocolEnd:" + brsdkState.getCode());

            // Only success is reported; any other code produces no callback.
            if (brsdkState.getCode() == BRSdkState.Code.success) {
                LongMaoChannel.super.onProtocolEnd(true);
            }
        }

        @Override
        public void onInitFinished(BRSdkState brSdkState) {
            Log.e(TAG, "onInitFinished:" + brSdkState.getCode() + " -- msg:" + brSdkState.getMsg());
            if (brSdkState.getCode() == BRSdkState.Code.success) {
                LongMaoChannel.super.onInitSuccess();
            } else {
                LongMaoChannel.super.onInitFailure(brSdkState.getMsg());
            }
        }

        @Override
        public void onLoginFinished(BRSdkState brSdkState, BRSdkUser brSdkUser) {
            Log.e(TAG, "onLoginFinished:" + brSdkState.getCode() + " -- msg:" + brSdkState.getMsg());
            if (brSdkState.getCode() == BRSdkState.Code.success) {
                // The uid of the BRSdkUser becomes the login id passed to the superclass.
                LongMaoChannel.super.onLoginSuccess(brSdkUser.getUid());
            } else {
                LongMaoChannel.super.onLoginFailure(brSdkState.getMsg());
            }
        }

        @Override
        public void onPayFinished(BRSdkState brSdkState, BRSdkPay brSdkPay) {
            Log.e(TAG, "onPayFinished:" + brSdkState.getCode() + " -- msg:" + brSdkState.getMsg());
            if (brSdkState.getCode() == BRSdkState.Code.success) {
                // Reports the QuataVanPay stored by onPayment, not the BRSdkPay given to this
                // callback.
                LongMaoChannel.super.onPaymentSuccess(brsdkPay);
            } else {
                LongMaoChannel.super.onPaymentFailure(brsdkPay);
            }
        }

        @Override
        public void onUpRoleFinished(BRSdkState brSdkState, BRSdkRole brSdkRole) {
            if (brSdkState.getCode() == BRSdkState.Code.success) {
                // Reports the stored QuataVanRole; a failure is only logged, with no superclass
                // callback.
                LongMaoChannel.super.onUpRoleSuccess(brsdkRole);
            } else {
                Log.e(TAG, brSdkState.getMsg() + "..." + brSdkState.getCode());
            }
        }

        @Override
        public void onLogoutFinished(BRSdkState brSdkState) {
            if (brSdkState.getCode() == BRSdkState.Code.success) {
                LongMaoChannel.super.onLogoutSuccess();
            } else {
                LongMaoChannel.super.onLogoutFailure();
            }
        }

        @Override
        public void onExitFinished(BRSdkState brSdkState) {
            if (brSdkState.getCode() == BRSdkState.Code.success) {
                // Finishes the activity recorded by the most recent onProtocol, onInit or onLogin.
                activity.finish();
            } else {
                if (brSdkState.getCode() == BRSdkState.Code.cancel) {
                }
            }
        }
    };

}
