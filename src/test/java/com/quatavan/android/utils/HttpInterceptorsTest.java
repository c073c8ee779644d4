/*
 * Runs each interceptor from HttpInterceptors in a fresh OkHttpClient against a MockWebServer that
 * every test starts and stops, so request counts add up within one test only. Redirects are off in
 * the client, so any following seen is the interceptor's. The 500 ms read timeout makes a response
 * the server never sends fail fast. setParam edits the meta-data Robolectric holds and reloads
 * ParamsManager, so a changed param applies to the next request.
 */
package com.quatavan.android.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.brplug.okhttp3.FormBody;
import com.brplug.okhttp3.Interceptor;
import com.brplug.okhttp3.MediaType;
import com.brplug.okhttp3.MultipartBody;
import com.brplug.okhttp3.OkHttpClient;
import com.brplug.okhttp3.Request;
import com.brplug.okhttp3.RequestBody;
import com.brplug.okhttp3.Response;
import com.yw.ParamsManager;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/** The interceptors in an OkHttpClient against a local server. */
@RunWith(RobolectricTestRunner.class)
public class HttpInterceptorsTest {

    private final MockWebServer server = new MockWebServer();

    @Before
    public void start() throws Exception {
        server.start();
    }

    @After
    public void stop() throws Exception {
        server.shutdown();
    }

    private Response send(Interceptor interceptor, Request.Builder request) throws Exception {
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(interceptor)
                .followRedirects(false).readTimeout(500, TimeUnit.MILLISECONDS).build();
        // Every call targets /a/b, so a relative Location such as "c" resolves to /a/c.
        return client.newCall(request.url(server.url("/a/b").toString()).build()).execute();
    }

    private String sendBody(Request.Builder request) throws Exception {
        server.enqueue(new MockResponse());
        send(HttpInterceptors.bodyInterceptor(), request).close();
        // What the server recorded is the body after the interceptor rewrote it.
        return server.takeRequest().getBody().readUtf8();
    }

    /** Changes a manifest param and loads the params again. */
    private static void setParam(String key, String value) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString(key, value);
        ParamsManager.getInstance().init(app);
    }

    private static List<String> logged() {
        List<String> lines = new ArrayList<>();
        ShadowLog.getLogsForTag("YWLogger").forEach(log -> lines.add(log.msg));
        return lines;
    }

    @Test
    public void debugLogsRequestAndResponseAndLeavesTheBodyToTheCaller() throws Exception {
        server.enqueue(new MockResponse().setBody("hello").addHeader("X-Served", "yes"));
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("a", "1").build();
        // Logging shows here because the manifest's debug param is on. The multipart form part is
        // logged as the JSON object {"a":"1"}.
        Response response = send(HttpInterceptors.loggingInterceptor(),
                new Request.Builder().header("X-Game", "g1").post(body));
        // The body is still readable after logging, so the interceptor does not use it up for the
        // caller.
        assertEquals("hello", response.body().string());
        List<String> lines = logged();
        assertTrue(lines.contains("=> POST: " + server.url("/a/b")));
        assertTrue(lines.contains("=> X-Game: g1"));
        assertTrue(lines.contains("=> {\"a\":\"1\"}"));
        assertTrue(lines.contains("<= X-Served: yes"));
        assertTrue(lines.contains("<= hello"));

        setParam("debug", "false");
        ShadowLog.clear();
        server.enqueue(new MockResponse().setBody("quiet"));
        assertEquals("quiet", send(HttpInterceptors.loggingInterceptor(), new Request.Builder()).body().string());
        // With debug "false" the call still returns "quiet", but no body line is logged for it.
        assertFalse(logged().contains("<= quiet"));
    }

    @Test
    public void commonFieldsAreAppendedToFormsAndOtherBodiesKept() throws Exception {
        // These are the fields the interceptor appends, in this order, after the form's own
        // fields; sdkPlatform matches the channel's sdk code.
        String common = "appId=10086&appKey=demo-app-key&gamePlatform=android&sdkPlatform=longmao&sdkVersion=9.4.4";
        String form = sendBody(new Request.Builder().post(new FormBody.Builder().add("a", "1 2").build()));
        // The form's own field stays first, with its space encoded as %20.
        assertTrue(form.startsWith("a=1%202&" + common));
        // AppUniToken is left out while that param is unset, and a JSON body below is sent
        // unchanged.
        assertFalse(form.contains("AppUniToken"));
        assertEquals("{\"a\":1}", sendBody(new Request.Builder().post(RequestBody.create(MediaType.get("application/json"), "{\"a\":1}"))));
        String multipart = sendBody(new Request.Builder().post(new MultipartBody.Builder()
                .setType(MultipartBody.FORM).addFormDataPart("a", "1").build()));
        // In a multipart body the appended parts come after the original part.
        assertTrue(multipart.indexOf("name=\"a\"") < multipart.indexOf("name=\"appId\""));
        // Each appended part carries its own length: 7 is the byte length of "longmao".
        assertTrue(multipart.contains("name=\"sdkPlatform\"\r\nContent-Length: 7\r\n\r\nlongmao"));

        server.enqueue(new MockResponse());
        send(HttpInterceptors.bodyInterceptor(), new Request.Builder().get()).close();
        RecordedRequest get = server.takeRequest();
        assertEquals("GET", get.getMethod());
        // A GET is sent with no body added, and a HEAD keeps its method.
        assertEquals(0, get.getBodySize());
        server.enqueue(new MockResponse());
        send(HttpInterceptors.bodyInterceptor(), new Request.Builder().head()).close();
        assertEquals("HEAD", server.takeRequest().getMethod());

        setParam("appUniToken", "uni-1");
        // Once set, AppUniToken is appended last, after the common fields.
        assertTrue(sendBody(new Request.Builder().post(new FormBody.Builder().build())).endsWith("&AppUniToken=uni-1"));
    }

    @Test
    public void redirectsToTheSameHostAreFollowed() throws Exception {
        server.enqueue(new MockResponse().setResponseCode(302).addHeader("Location", "c"));
        server.enqueue(new MockResponse().setBody("moved"));
        assertEquals("moved", send(HttpInterceptors.headerInterceptor(0, true), new Request.Builder()).body().string());
        server.takeRequest();
        RecordedRequest redirected = server.takeRequest();
        assertEquals("/a/c", redirected.getPath());
        // The followed request carries the first URL as its Referer.
        assertEquals(server.url("/a/b").toString(), redirected.getHeader("Referer"));

        server.enqueue(new MockResponse().setResponseCode(302).addHeader("Location", "http://other.invalid/x"));
        // A Location on another host is not followed: the 302 comes back, and only one more
        // request reaches the server, 3 in all.
        assertEquals(302, send(HttpInterceptors.headerInterceptor(0, true), new Request.Builder()).code());
        assertEquals(3, server.getRequestCount());

        for (int i = 0; i < 22; i++) {
            server.enqueue(new MockResponse().setResponseCode(302).addHeader("Location", i % 2 == 0 ? "c" : "b"));
        }
        assertEquals(302, send(HttpInterceptors.headerInterceptor(0, true), new Request.Builder()).code());
        // This call makes 21 requests, 3 + 21 = 24: the first plus 20 followed redirects. The 21st
        // 302 is then returned as is, and one queued response stays unused.
        assertEquals(24, server.getRequestCount());
    }

    @Test(timeout = 20000)
    public void failuresAreResentUpToMaxRetryAndTimeoutsRetried() throws Exception {
        for (int i = 0; i < 4; i++) {
            server.enqueue(new MockResponse().setResponseCode(500));
        }
        assertEquals(500, send(HttpInterceptors.headerInterceptor(2, false), new Request.Builder()).code());
        // headerInterceptor(2, false) gives one send plus two resends. The fourth 500 is left for
        // the next call, where -1 sends just once, bringing the count to 4.
        assertEquals(3, server.getRequestCount());
        assertEquals(500, send(HttpInterceptors.headerInterceptor(-1, false), new Request.Builder()).code());
        assertEquals(4, server.getRequestCount());

        server.enqueue(new MockResponse().setSocketPolicy(SocketPolicy.NO_RESPONSE));
        server.enqueue(new MockResponse().setBody("late"));
        // A timeout is resent even with 0 as the first argument, so the second queued response,
        // "late", comes back.
        assertEquals("late", send(HttpInterceptors.headerInterceptor(0, false), new Request.Builder()).body().string());

        for (int i = 0; i < 5; i++) {
            server.enqueue(new MockResponse().setSocketPolicy(SocketPolicy.NO_RESPONSE));
        }
        assertThrows(SocketTimeoutException.class, () -> send(HttpInterceptors.headerInterceptor(0, false), new Request.Builder()));
        // The count is 6 before and 10 after: four timed-out attempts, then the
        // SocketTimeoutException reaches the caller, leaving one queued response unused.
        assertEquals(10, server.getRequestCount());
    }
}
