package com.quatavan.android.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.brplug.okhttp3.HttpUrl;
import com.quatavan.android.core.QuataVanApi;

/**
 * Small helpers, and the device values that the requests carry, read from Android on the
 * application; a value that Android does not give is empty.
 */
public class YWUtils {

    private static Context context() {
        return QuataVanApi.getInstance().getApplication();
    }

    public static boolean isEmpty(Object object) {
        return object == null || (object instanceof CharSequence && ((CharSequence) object).length() == 0);
    }

    public static boolean isNotEmpty(Object object) {
        return !isEmpty(object);
    }

    public static String fmtNull(String text) {
        return text == null ? "" : text;
    }

    /** Resolves a Location header against the URL it came from. */
    public static String fmtUrl(String url, String location) {
        HttpUrl resolved = HttpUrl.get(url).resolve(location);
        return resolved == null ? location : resolved.toString();
    }

    public static String getNetwork() {
        ConnectivityManager manager = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info == null ? "" : info.getTypeName();
    }

    public static String getPhoneModel() {
        return Build.MODEL;
    }

    public static String getDeviceId() {
        return Settings.Secure.getString(context().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getMac() {
        WifiInfo info = ((WifiManager) context().getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
        return info == null ? "" : fmtNull(info.getMacAddress());
    }

    /** Android itself has no advertising id: it comes from Google Play services, which this SDK does not bring. */
    public static String getAdid() {
        return "";
    }

    public static String getImei() {
        try {
            return fmtNull(((TelephonyManager) context().getSystemService(Context.TELEPHONY_SERVICE)).getImei());
        } catch (SecurityException e) {
            // Only privileged apps may read it.
            return "";
        }
    }

    public static boolean isSimulator() {
        return Build.FINGERPRINT.startsWith("generic") || Build.HARDWARE.equals("goldfish")
                || Build.HARDWARE.equals("ranchu");
    }

    private static PackageInfo packageInfo() {
        try {
            return context().getPackageManager().getPackageInfo(context().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return new PackageInfo();
        }
    }

    public static int getVersionCode() {
        return packageInfo().versionCode;
    }

    public static String getVersionName() {
        return fmtNull(packageInfo().versionName);
    }
}
