/*
 * Firebase-style bridge reached through a lazily created singleton, in which every call does
 * nothing or returns a fixed value. Callers get "{}" for dynamic links, null for their JSON object
 * and "" for built links.
 */
package com.dralerix.melteno.template;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.adjust.sdk.AdjustAttribution;
import com.tinypiece.android.common.support.ADSupport;

import java.util.Map;

import org.json.JSONObject;

public class UnityFirebase {

    /**
     * Created once by the JVM on the first getInstance call.
     */
    private static class SingletonUnityFirebase {
        private static final UnityFirebase INSTANCE = new UnityFirebase();
    }

    public static final UnityFirebase getInstance() {
        return SingletonUnityFirebase.INSTANCE;
    }

    public void initFirebase(@NonNull final Context context) {

    }

    public static void setUserProperty(String key, String value) {
    }

    public static void analyticsLogEvent(String name, String value) {
    }

    public static void logEvent(String name, Bundle params) {
    }

    public static void recordException(@NonNull Throwable throwable) {
    }

    /**
     * Wraps the message in a Throwable and passes it to recordException(Throwable), whose body is
     * empty.
     */
    public static void recordException(@NonNull String msg) {
        Throwable throwable = new Throwable(msg);
        recordException(throwable);
    }

    public static void setCrashlyticsCustomKey(@NonNull String key, @NonNull String value) {
    }

    public static void setCrashlyticsCustomKeys(@NonNull Map<String, String> map) {
    }

    public static void setAttribution(AdjustAttribution data) {
    }

    public static String getDynamicLinks() {
        return "{}";
    }

    /**
     * Always null, so callers must check before reading it.
     */
    public static JSONObject getDynamicLinksJsonObject() {
        return null;
    }

    public static void removeDynamicLink(String url) {
    }

    public static void logAdImpressionEvent(ADSupport.AdInfo info) {
    }

    /**
     * Always returns an empty string, whatever the arguments.
     */
    public static String buildLink(final String deepLink, final String domainUriPrefix,
                                   final String androidBundleId, final String iosBundleId, final boolean isAuto) {
        return "";
    }
}
