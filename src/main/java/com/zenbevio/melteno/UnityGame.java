/*
 * Relays game state strings to one registered listener, and tracks whether every activity of the
 * app has stopped. onGameEvent posts each call to the handler from Utils, so the listener runs on
 * that handler's thread. Tracking starts only once setContext receives the Application. Its
 * lifecycle callbacks then keep a static count of started activities, and isAppPausedByUser reads
 * the flag derived from that count.
 */
package com.zenbevio.melteno;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;

import com.dralerix.melteno.template.Utils;

public class UnityGame {
    private static UnityGameListener listener;

    private static Context sAppContext;
    private static boolean sIsAppPausedByUser;

    private static int nActivity = 0;

    /**
     * The listener is read when the posted task runs, not when the event is posted, so an event
     * queued just before setUnityGameListener reaches the new listener; with no listener set, the
     * event is dropped.
     */
    public static void onGameEvent(final String state) {
        Utils.getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGameEvent(state);
                }
            }
        });
    }

    public static void setUnityGameListener(UnityGameListener listener) {
        UnityGame.listener = listener;
    }

    public static boolean isAppPausedByUser() {
        return sIsAppPausedByUser;
    }

    public static void setContext(Context context) {
        sAppContext = context;

        // Any other Context is stored but registers no callbacks, so isAppPausedByUser keeps
        // returning false.
        if (sAppContext instanceof Application) {
            ((Application) sAppContext).registerActivityLifecycleCallbacks(new UnityActivityLifecycleCallbacks() {
                @Override
                public void onActivityStarted(@NonNull Activity activity) {
                    // Counts started activities. The app counts as backgrounded only when this
                    // returns to zero, and a start brings it back to the foreground.
                    nActivity++;
                    sIsAppPausedByUser = false;
                }

                @Override
                public void onActivityStopped(@NonNull Activity activity) {
                    nActivity--;
                    if (nActivity == 0) {
                        sIsAppPausedByUser = true;
                    }
                }

                @Override
                public void onActivityPaused(@NonNull Activity activity) {
                    sIsAppPausedByUser = false;
                }
            });
        }
    }

    public interface UnityGameListener {
        void onGameEvent(String state);
    }
}
