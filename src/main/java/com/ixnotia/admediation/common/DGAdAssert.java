package com.ixnotia.admediation.common;

import android.os.Looper;

import com.ixnotia.admediation.DGAdSetting;

/**
 * A failed check is logged and handed to the host's exception handler as an
 * IllegalStateException; it never throws.
 */
public class DGAdAssert {
    public static void checkState(boolean state, String msg) {
        if (state) {
            return;
        }
        DGAdLog.e("checkState failed: %s", msg);
        DGAdSetting.ExceptionHandler handler = DGAdSetting.getExceptionHandler();
        if (handler != null) {
            // The handler runs on the failing thread. checkState throws only if the handler does.
            handler.onException(new IllegalStateException(msg));
        }
    }

    public static void checkUiThread() {
        // Off the UI thread, this reports the problem and then carries on.
        checkState(Looper.myLooper() == Looper.getMainLooper(), "not on the UI thread");
    }
}
