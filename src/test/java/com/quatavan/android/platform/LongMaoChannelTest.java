/*
 * Drives the shared LongMaoChannel against BRSdkApi, whose answer for the next call can be set,
 * and records what reaches the game's listener. A proxy stands in for the listener and logs each
 * call by name and arguments. Setup runs one successful init and then clears the log, so each test
 * sees only its own results. An answer set by nextAnswer covers only the following call; with none
 * set, protocol, init, login, role, logout and exit succeed, while payment reports failure.
 */
package com.quatavan.android.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.brsdk.android.bean.BRSdkPay;
import com.brsdk.android.bean.BRSdkState;
import com.brsdk.android.core.BRSdkApi;
import com.quatavan.android.bean.QuataVanPay;
import com.quatavan.android.bean.QuataVanRole;
import com.quatavan.android.bean.QuataVanState;
import com.quatavan.android.core.QuataVanApi;
import com.quatavan.android.event.YWEventListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The game's calls on the channel, and the results its listener gets. */
@RunWith(RobolectricTestRunner.class)
public class LongMaoChannelTest {

    private final List<String> events = new ArrayList<>();
    private Object[] lastArgs;
    private Activity activity;
    private QuataVanChannel channel;

    @Before
    public void startGame() {
        // Setup and resume make the channel's lifecycle callback record this activity as current,
        // which the exit test then checks for finishing.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        channel = QuataVanApi.getInstance().getChannel();
        channel.setEventListener((YWEventListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{YWEventListener.class}, (proxy, method, args) -> {
                    // Entries look like "onInitFailure[no network]". Methods without parameters
                    // get null args and are recorded by name alone, as "onInitSuccess".
                    events.add(method.getName() + (args == null ? "" : Arrays.toString(args)));
                    lastArgs = args;
                    // Every listener method is void, so returning null suits each one.
                    return null;
                }));
        channel.onInit(new QuataVanState());
        events.clear();
    }

    private static void nextAnswer(BRSdkState.Code code, String msg) {
        BRSdkApi.getInstance().setNextState(new BRSdkState(code, msg));
    }

    @Test
    public void protocolEndsOnlyOnSuccess() {
        channel.onProtocol();
        nextAnswer(BRSdkState.Code.cancel, "refused");
        channel.onProtocol();
        // A cancelled protocol calls nothing at all, not onProtocolEnd with false.
        assertEquals(List.of("onProtocolEnd[true]"), events);
    }

    @Test
    public void initAndLoginReportSuccessOrFailure() {
        channel.onInit(new QuataVanState());
        nextAnswer(BRSdkState.Code.failure, "no network");
        channel.onInit(new QuataVanState());
        channel.onLogin(false);
        nextAnswer(BRSdkState.Code.failure, "wrong password");
        channel.onLogin(true);
        // onLogin(true) with a failure answer still reports through onLoginFailure, and the
        // success uid is whatever the BRSdkApi user carries.
        assertEquals(List.of("onInitSuccess", "onInitFailure[no network]",
                "onLoginSuccess[" + BRSdkApi.getInstance().getUser().getUid() + "]",
                "onLoginFailure[wrong password]"), events);
    }

    @Test
    public void roleReportSendsEmptyFieldsAndServerZeroAsNone() {
        QuataVanRole role = new QuataVanRole();
        role.setServerId("0");
        role.setRoleName("");
        channel.onUpRole(new QuataVanState(), role);
        // A server id of "0" and an empty role name both reach BRSdkApi as "无".
        assertEquals("无", BRSdkApi.getInstance().getLastRole().getServerId());
        assertEquals("无", BRSdkApi.getInstance().getLastRole().getRoleName());
        assertTrue(events.get(0).startsWith("onUpRoleSuccess"));
        // The listener gets the very object passed in.
        assertSame(role, lastArgs[0]);

        nextAnswer(BRSdkState.Code.failure, "server down");
        channel.onUpRole(new QuataVanState(), role);
        // A failed role report adds no event, as the listener has no role-failure method.
        assertEquals(1, events.size());
    }

    @Test
    public void paymentIsUnpaidUnlessPaidAndNeedsANumberPrice() {
        QuataVanPay pay = new QuataVanPay();
        pay.setOrderNum("order-1");
        pay.setProductPrice("6.00");
        pay.setServerId("0");
        channel.onPayment(pay);
        BRSdkPay sent = BRSdkApi.getInstance().getLastPay();
        // The game's order number is sent as ext info, and server "0" is sent as "无".
        assertEquals("order-1", sent.getExtInfo());
        assertEquals("无", sent.getServerId());
        // With no answer set the payment counts as unpaid, and the failure carries the same pay
        // object.
        assertTrue(events.get(0).startsWith("onPaymentFailure"));
        assertSame(pay, lastArgs[0]);

        nextAnswer(BRSdkState.Code.success, "paid");
        channel.onPayment(pay);
        assertTrue(events.get(1).startsWith("onPaymentSuccess"));

        sent = BRSdkApi.getInstance().getLastPay();
        pay.setProductPrice("six");
        // A price that is not a number throws before anything is sent or reported: the last sent
        // pay is unchanged and the event count stays at two.
        assertThrows(NumberFormatException.class, () -> channel.onPayment(pay));
        assertSame(sent, BRSdkApi.getInstance().getLastPay());
        assertEquals(2, events.size());
    }

    @Test
    public void logoutReportsSuccessOrFailure() {
        channel.onLogout(new QuataVanState());
        nextAnswer(BRSdkState.Code.failure, "busy");
        channel.onLogout(new QuataVanState());
        assertEquals(List.of("onLogoutSuccess", "onLogoutFailure"), events);
    }

    @Test
    public void exitFinishesTheActivityOnlyOnSuccess() {
        nextAnswer(BRSdkState.Code.cancel, "stay");
        channel.onExit();
        // Cancel leaves the activity running, and the next, unanswered exit finishes it.
        assertFalse(activity.isFinishing());
        channel.onExit();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void floatingAndResultsOnlyLog() {
        channel.onFloating(true);
        channel.onRequestPermissionsResult(7, new String[]{"android.permission.CAMERA"}, new int[]{0});
        Intent data = new Intent("done");
        channel.onActivityResult(8, Activity.RESULT_OK, data);
        assertTrue(events.isEmpty());
        assertTrue(ShadowLog.getLogsForTag(LongMaoChannel.TAG).stream().anyMatch(log -> log.msg.equals("onFloating")));
        List<String> logged = new ArrayList<>();
        ShadowLog.getLogsForTag("YWLogger").forEach(log -> logged.add(log.msg));
        assertTrue(logged.contains("onRequestPermissionsResult: 7 [android.permission.CAMERA] [0]"));
        // RESULT_OK is -1, hence "8 -1". The permission and activity results are only logged under
        // YWLogger, and floating only under LongMaoChannel.TAG, with no listener events.
        assertTrue(logged.contains("onActivityResult: 8 -1 " + data));
    }
}
