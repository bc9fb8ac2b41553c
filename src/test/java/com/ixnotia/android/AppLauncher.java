package com.ixnotia.android;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as Android would, with Robolectric as the host: the Application from the
 * manifest, then the launcher activity through its lifecycle. It runs the main looper a few
 * seconds and prints what the screen shows. Not a test: it asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {
    @Test
    public void launch() {
        // The same action and category Android uses for a launcher start.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        // Three seconds of main-looper time, so posts delayed within that window run before the
        // screen is read.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            TextView text = dialog.getWindow().findViewById(com.huoyu.mergeblockpuzzle.mi.R.id.tv_1);
            System.out.println("Dialog: " + text.getText());
        }
        // getNextStartedActivity takes the intent off the queue. With none started, the splash is
        // printed instead, marked if it is finishing.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        System.out.println("Activity on top: " + (next != null ? next.getComponent().getClassName()
                : splash.getClass().getName() + (splash.isFinishing() ? " (finishing)" : "")));
    }
}
