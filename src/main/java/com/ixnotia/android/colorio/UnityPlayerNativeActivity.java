package com.ixnotia.android.colorio;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.degoo.diguogameshow.MeltenoGameShow;
import com.melteno.sdk.XiaomiUnions;

/**
 * The game's main activity. The engine is not part of this build, so its view is a plain
 * placeholder; the ads and the Xiaomi login start here.
 */
public class UnityPlayerNativeActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View placeholder = new View(this);
        placeholder.setBackgroundColor(0xFF1E3A5F);
        setContentView(placeholder);
        // init makes this activity the ad library's activity, so the ad layer and interstitials
        // attach here.
        MeltenoGameShow.init(this);
        // Login starts after the ads are set up, on every creation of this activity.
        XiaomiUnions.login(this);
    }

    /**
     * Back asks the Xiaomi SDK to confirm quitting instead of closing the activity.
     */
    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so Back never closes the activity on its own.
        XiaomiUnions.exitGame(this);
    }
}
