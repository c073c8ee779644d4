/*
 * Builds three OkHttp interceptors from the bundled okhttp3 package. loggingInterceptor writes
 * requests and responses to YWLogger, but only in debug builds. bodyInterceptor appends a fixed
 * set of app, device and token fields to every form or multipart body. headerInterceptor retries
 * socket timeouts, follows same-host redirects and re-sends unsuccessful requests. The
 * interceptors hold no state of their own; they read SdkConfig and YWUtils on each request. Their
 * order in the client is set by the caller.
 */
package com.quatavan.android.utils;

import android.text.TextUtils;

import com.brplug.okhttp3.FormBody;
import com.brplug.okhttp3.Headers;
import com.brplug.okhttp3.Interceptor;
import com.brplug.okhttp3.MediaType;
import com.brplug.okhttp3.MultipartBody;
import com.brplug.okhttp3.Request;
import com.brplug.okhttp3.RequestBody;
import com.brplug.okhttp3.Response;
import com.brplug.okhttp3.ResponseBody;
import com.brplug.okio.Buffer;
import com.brplug.okio.BufferedSource;
import com.quatavan.android.core.SdkConfig;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.nio.charset.Charset;
import java.nio.charset.UnsupportedCharsetException;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class HttpInterceptors {

    /**
     * Retries after the first send, so a request that keeps timing out is sent up to 4 times.
     */
    private static final int MAX_TIMEOUT_RETRY = 3;
    /**
     * Cap on redirect hops followed for one call.
     */
    private static final int MAX_REDIRECTS = 20;

    public static Interceptor loggingInterceptor() {
        // Runs once per factory call, not once per request.
        YWLogger.d("<= %s", "YWIntercept -- >>>>>>>>>>> logger()");
        return new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                // Outside debug mode the request passes through untouched and no body is read.
                if (!SdkConfig.isDebug()) {
                    return chain.proceed(chain.request());
                }

                String content = null;
                Request request = chain.request();
                RequestBody requestBody = request.body();

                YWLogger.d("=> %s: %s", request.method(), request.url());
                Headers headers = request.headers();
                for (String name : headers.names()) {
                    YWLogger.d("=> %s: %s", name, request.header(name));
                }
                if (YWUtils.isNotEmpty(requestBody)) {
                    Buffer buffer = new Buffer();
                    requestBody.writeTo(buffer);
                    Charset charset = Charset.forName("UTF-8");
                    MediaType contentType = requestBody.contentType();
                    if (YWUtils.isNotEmpty(contentType)) {
                        // Returns the charset declared in the content type, or UTF-8 when none is
                        // declared.
                        charset = contentType.charset(Charset.forName("UTF-8"));
                    }
                    // A form body such as a=1&b=2 has no multipart boundaries, so nothing matches
                    // and it is logged as {}.
                    content = multipartToJson(buffer.readString(YWUtils.isEmpty(charset) ? Charset.forName("UTF-8") : charset));
                }
                YWLogger.d("=> %s", YWUtils.fmtNull(content));

                long startNs = System.nanoTime();
                Response response = chain.proceed(request);
                long tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNs);

                ResponseBody responseBody = response.body();
                BufferedSource source = responseBody.source();
                // Buffers the whole response body. Reading from a clone leaves the original buffer
                // intact, so the caller can still consume the body.
                source.request(Long.MAX_VALUE);
                Buffer buffer = source.getBuffer();
                Charset charset = Charset.forName("UTF-8");
                MediaType contentType = responseBody.contentType();
                if (YWUtils.isNotEmpty(contentType)) {
                    try {
                        charset = contentType.charset(Charset.forName("UTF-8"));
                    } catch (UnsupportedCharsetException e) {
                        charset = Charset.forName("UTF-8");
                    }
                }
                if (YWUtils.isEmpty(charset)) {
                    charset = Charset.forName("UTF-8");
                }
                String bodyString = buffer.clone().readString(charset);

                YWLogger.d("=> %dms <=", tookMs);
                headers = response.headers();
                for (String name : headers.names()) {
                    YWLogger.d("<= %s: %s", name, response.header(name));
                }
                YWLogger.d("<= %s", bodyString);

                return response;
            }
        };
    }

    /**
     * Each match needs a boundary line, a line ending in name="X", exactly one more header line, a
     * blank line and then the value, whose first line only is kept. For example, name="appId" with
     * value x gives {"appId":"x"}. A part with a filename after the name does not match. If the
     * conversion throws, the input is returned unchanged.
     */
    private static String multipartToJson(String content) {
        Pattern p = Pattern.compile("--.*\r\n.* name=\"([^\"]+)\"\r\n.*\r\n[ ]*\r\n([^\r\n]*)");
        Matcher m = p.matcher(content);
        try {
            JSONObject jo = new JSONObject();
            while (m.find()) {
                jo.put(m.group(1), m.group(2));
            }
            content = jo.toString();
        } catch (Throwable e) {
            YWLogger.e(e, "Conversion failed");
        }
        return content;
    }

    /**
     * 请求数据包括form表单应接body
     */
    public static Interceptor bodyInterceptor() {
        YWLogger.d("<= %s", "YWIntercept -- >>>>>>>>>>> body()");
        return new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request oldRequest = chain.request();
                RequestBody oldBody = oldRequest.body();

                RequestBody newBody = null;
                String method = oldRequest.method();
                // GET and HEAD requests are rebuilt with no body. Every other method carries the
                // common fields in a form or multipart body.
                if (!method.toUpperCase().equals("GET") && !method.toUpperCase().equals("HEAD")) {
                    // A body that YWUtils reports as empty is replaced by a form body that holds
                    // only the common fields.
                    if (YWUtils.isEmpty(oldBody)) {
                        newBody = addCommonFormFields(new FormBody.Builder().build());
                    } else {
                        if (oldBody instanceof FormBody) {
                            newBody = addCommonFormFields((FormBody) oldBody);
                        } else if (oldBody instanceof MultipartBody) {
                            newBody = addCommonMultipartFields((MultipartBody) oldBody);
                        } else {
                            // A body that is neither a form nor multipart, such as JSON, is sent
                            // unchanged.
                            newBody = oldBody;
                        }
                    }
                }

                // For GET and HEAD, newBody is still null here, so the rebuilt request has no body
                // and the URL is left unchanged, so no common fields reach the query string.
                Request newRequest = oldRequest.newBuilder().url(oldRequest.url()).method(oldRequest.method(), newBody).build();
                return chain.proceed(newRequest);
            }
        };
    }

    /**
     * 追加公共参数
     */
    private static MultipartBody addCommonMultipartFields(MultipartBody oldBody) {
        // The type is set to FORM whatever the original was. Existing parts are copied in order
        // and the common fields follow them.
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);

        for (int i = 0; i < oldBody.size(); i++) {
            builder.addPart(oldBody.part(i));
        }
        // Names are not checked against existing parts; if the body already has appId, both copies
        // are sent. Null values go through fmtNull.
        builder.addFormDataPart("appId", YWUtils.fmtNull(SdkConfig.getAppId()))
                .addFormDataPart("appKey", YWUtils.fmtNull(SdkConfig.getAppKey()))
                .addFormDataPart("gamePlatform", "android")
                .addFormDataPart("sdkPlatform", YWUtils.fmtNull(SdkConfig.getSdkPlatform()))
                .addFormDataPart("sdkVersion", "9.4.4")
                .addFormDataPart("sdkVersionCode", "944")
                .addFormDataPart("runRomSystem", "android")
                .addFormDataPart("channelCode", YWUtils.fmtNull(SdkConfig.getChannelCode()))
                .addFormDataPart("network", YWUtils.fmtNull(YWUtils.getNetwork()))
                .addFormDataPart("phoneModel", YWUtils.fmtNull(YWUtils.getPhoneModel()))
                .addFormDataPart("deviceId", YWUtils.fmtNull(YWUtils.getDeviceId()))
                .addFormDataPart("mac", YWUtils.fmtNull(YWUtils.getMac()))
                .addFormDataPart("adid", YWUtils.fmtNull(YWUtils.getAdid()))
                .addFormDataPart("imei", YWUtils.fmtNull(YWUtils.getImei()))
                .addFormDataPart("oaid", YWUtils.fmtNull(SdkConfig.getOaid()))
                .addFormDataPart("simulator", YWUtils.isSimulator() ? "1" : "0")
                .addFormDataPart("gVerCode", YWUtils.getVersionCode() + "")
                .addFormDataPart("gVerName", YWUtils.fmtNull(YWUtils.getVersionName()))
                .addFormDataPart("userToken", YWUtils.fmtNull(SdkConfig.getUserToken()))
                .addFormDataPart("trumpetToken", YWUtils.fmtNull(SdkConfig.getTrumpetToken()));

        // AppUniToken is the only field left out when it is empty; every other field is always
        // appended.
        String appUniToken = SdkConfig.getAppUniToken();
        if (!TextUtils.isEmpty(appUniToken)) {
            builder.addFormDataPart("AppUniToken", appUniToken);
        }
        return builder.build();
    }

    /**
     * 追加公共参数
     */
    private static FormBody addCommonFormFields(FormBody oldBody) {
        // addEncoded keeps the original pairs exactly as already encoded, while the common fields
        // added with add are encoded by the builder.
        FormBody.Builder builder = new FormBody.Builder();
        for (int i = 0; i < oldBody.size(); i++) {
            builder.addEncoded(oldBody.encodedName(i), oldBody.encodedValue(i));
        }
        builder.add("appId", YWUtils.fmtNull(SdkConfig.getAppId()))
                .add("appKey", YWUtils.fmtNull(SdkConfig.getAppKey()))
                .add("gamePlatform", "android")
                .add("sdkPlatform", YWUtils.fmtNull(SdkConfig.getSdkPlatform()))
                .add("sdkVersion", "9.4.4")
                .add("sdkVersionCode", "944")
                .add("runRomSystem", "android")
                .add("channelCode", YWUtils.fmtNull(SdkConfig.getChannelCode()))
                .add("network", YWUtils.fmtNull(YWUtils.getNetwork()))
                .add("phoneModel", YWUtils.fmtNull(YWUtils.getPhoneModel()))
                .add("deviceId", YWUtils.fmtNull(YWUtils.getDeviceId()))
                .add("mac", YWUtils.fmtNull(YWUtils.getMac()))
                .add("adid", YWUtils.fmtNull(YWUtils.getAdid()))
                .add("imei", YWUtils.fmtNull(YWUtils.getImei()))
                .add("oaid", YWUtils.fmtNull(SdkConfig.getOaid()))
                .add("simulator", YWUtils.isSimulator() ? "1" : "0")
                .add("gVerCode", YWUtils.getVersionCode() + "")
                .add("gVerName", YWUtils.fmtNull(YWUtils.getVersionName()))
                .add("userToken", YWUtils.fmtNull(SdkConfig.getUserToken()))
                .add("trumpetToken", YWUtils.fmtNull(SdkConfig.getTrumpetToken()));

        String appUniToken = SdkConfig.getAppUniToken();
        if (!TextUtils.isEmpty(appUniToken)) {
            builder.add("AppUniToken", appUniToken);
        }
        return builder.build();
    }

    /**
     * 重定向与失败重试
     */
    public static Interceptor headerInterceptor(final int maxRetry, final boolean followRedirects) {
        YWLogger.d("<= %s", "YWIntercept -- >>>>>>>>>>> header()");
        return new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request originalRequest = chain.request();

                // The first send goes through proceedWithRetry, which sends again after a socket
                // timeout, up to MAX_TIMEOUT_RETRY times.
                Request newRequest = originalRequest.newBuilder().build();
                // The timeout retry applies only to this first send; redirects and the retries
                // below call chain.proceed directly, so their timeouts propagate.
                Response response = proceedWithRetry(chain, newRequest, MAX_TIMEOUT_RETRY);

                // Redirects are followed while the status is 3xx and a Location header is present,
                // up to MAX_REDIRECTS hops. A missing Location, a refused target or one hop too
                // many ends the loop and returns the 3xx response.
                int redirects = 0;
                // The post-increment lets counts 0 to 19 pass, so at most 20 hops. When
                // followRedirects is false a 3xx response goes straight to the retry loop.
                while (followRedirects && isRedirectCode(response.code()) && redirects++ < MAX_REDIRECTS) {
                    String location = response.headers().get("Location");
                    YWLogger.d("=> %d: %s", response.code(), location);
                    if (YWUtils.isNotEmpty(location)) {
                        String redirectUrl = YWUtils.fmtUrl(response.request().url().toString(), location);
                        // Location resolves against the URL that answered. newRequest is never
                        // reassigned, so each hop copies the original's headers and sets Referer to
                        // the original URL.
                        Request redirectRequest = newRequest.newBuilder().headers(newRequest.headers()).header("Referer", newRequest.url().toString()).url(redirectUrl).build();
                        // Compares the original request with the candidate, so every hop must stay
                        // on the original host.
                        if (!isRedirectAllowed(newRequest, redirectRequest)) {
                            break;
                        }
                        // The previous response is closed before it is replaced so its connection
                        // is released.
                        response.close();
                        response = chain.proceed(redirectRequest);
                    } else {
                        break;
                    }
                }

                // A negative maxRetry acts as 0. OkHttp counts only 2xx as successful, so a 3xx
                // left over from the loop above is also re-sent. Retries always go to the original
                // URL. For example, maxRetry 2 with a persistent 500 sends twice more and logs
                // counts 1 and 0.
                int tryCount = Math.max(maxRetry, 0);
                while (!response.isSuccessful() && tryCount-- > 0) {
                    YWLogger.d("=> %d. %s", tryCount, newRequest.url());
                    response.close();
                    response = chain.proceed(newRequest);
                }

                return response;
            }
        };
    }

    /**
     * Calls itself on a SocketTimeoutException while retries are left, then rethrows it. Other
     * IOExceptions propagate to the caller.
     */
    private static Response proceedWithRetry(Interceptor.Chain chain, Request request, int retries) throws IOException {
        // Recursion depth equals retries; with MAX_TIMEOUT_RETRY 3, the fourth timeout is
        // rethrown.
        try {
            return chain.proceed(request);
        } catch (SocketTimeoutException e) {
            YWLogger.e(e, "Connection timed out");
            if (retries <= 0) {
                throw e;
            }
            return proceedWithRetry(chain, request, retries - 1);
        }
    }

    /**
     * Covers the whole 300 to 399 range, including 304; a 3xx without a Location ends the redirect
     * loop.
     */
    private static boolean isRedirectCode(int code) {
        return code >= 300 && code < 400;
    }

    private static boolean isRedirectAllowed(Request from, Request to) {
        return from.url().host().equalsIgnoreCase(to.url().host())
                && (!from.url().isHttps() || to.url().isHttps());
    }
}
