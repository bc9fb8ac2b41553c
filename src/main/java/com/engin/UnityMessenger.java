package com.engin;

import android.app.Activity;

import com.ixnotia.admediation.common.DGAdUtils;

public class UnityMessenger {
    /**
     * The user confirmed quitting: the current activity is finished and the process killed.
     */
    public static void onAppQuit() {
        Activity activity = DGAdUtils.getActivity();
        if (activity != null) {
            activity.finish();
        }
        // finish is not waited for, so onDestroy and later callbacks may not run before the
        // process ends.
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
