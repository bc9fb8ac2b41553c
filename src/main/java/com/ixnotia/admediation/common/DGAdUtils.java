package com.ixnotia.admediation.common;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

/**
 * Context, main-thread and manifest helpers shared by the ad-mediation library and the app.
 */
public class DGAdUtils {
    private static Context sContext = null;
    private static Activity sActivity = null;
    private static RelativeLayout sAdParentLayout = null;

    /**
     * An Activity is also kept as the current activity.
     */
    public static void setContext(Context context) {
        sContext = context;
        // A context that is not an Activity leaves the current activity as it was.
        if (context instanceof Activity) {
            sActivity = (Activity) context;
        }
    }

    public static Context getContext() {
        return sContext;
    }

    public static Activity getActivity() {
        return sActivity;
    }

    /**
     * Empty while no context has been set.
     */
    public static String getPackageName() {
        return sContext == null ? "" : sContext.getPackageName();
    }

    /**
     * Numbers and booleans come back as text; null when the key is absent.
     */
    public static String getMetaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // Bundle values keep their manifest type, and toString turns them into text: an
            // integer 5 comes back as "5".
            Object value = info.metaData == null ? null : info.metaData.get(key);
            return value == null ? null : value.toString();
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static long getMetaDataLong(Context context, String key, long def) {
        try {
            // A missing key gives null, and Long.parseLong rejects null with a
            // NumberFormatException, so def is returned.
            return Long.parseLong(getMetaData(context, key));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public static boolean getMetaDataBoolean(Context context, String key) {
        // A missing value, or anything other than "true" in any case, gives false.
        return Boolean.parseBoolean(getMetaData(context, key));
    }

    /**
     * Runs at once when called on the UI thread, otherwise posts to it.
     */
    public static void runOnUIThread(Runnable runnable) {
        // On the UI thread, the runnable finishes before this method returns. On any other thread,
        // it runs later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }

    public static void runOnUIThread(Runnable runnable, long delayMs) {
        // The runnable is always posted, even from the UI thread. The delay is in milliseconds.
        new Handler(Looper.getMainLooper()).postDelayed(runnable, delayMs);
    }

    public static void toast(final String msg) {
        runOnUIThread(new Runnable() {
            @Override
            public void run() {
                // sContext is read when the toast runs, not when toast is called.
                Toast.makeText(sContext, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * A full-screen layer over the current activity's content, made once per activity; null while
     * there is no activity.
     */
    public static RelativeLayout getAdParentLayout() {
        if (sActivity == null) {
            return null;
        }
        // A layer made for an earlier activity is left behind, and a new one is added to the
        // current activity.
        if (sAdParentLayout == null || sAdParentLayout.getContext() != sActivity) {
            sAdParentLayout = new RelativeLayout(sActivity);
            // addContentView places the layer above the existing content, covering the whole
            // window.
            sActivity.addContentView(sAdParentLayout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return sAdParentLayout;
    }
}
