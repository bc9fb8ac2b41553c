/*
 * Puts whatever activity DGAdUtils.getActivity() returns into sticky immersive full screen,
 * reached through one instance created when the class loads.
 */
package com.tinypiece.android.common.support;

import android.app.Activity;
import android.view.View;

import com.ixnotia.admediation.common.DGAdUtils;

public class UISupport {
    private static final UISupport INSTANCE = new UISupport();

    public static UISupport getInstance() {
        return INSTANCE;
    }

    /**
     * Immersive full screen on the current activity, if there is one.
     */
    public void hideSystemUI() {
        Activity activity = DGAdUtils.getActivity();
        if (activity == null) {
            return;
        }
        // STICKY lets a swipe show the bars for a moment before they hide again. The LAYOUT flags
        // lay content out as if the bars were absent, so it does not jump when they appear.
        activity.getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN);
    }
}
