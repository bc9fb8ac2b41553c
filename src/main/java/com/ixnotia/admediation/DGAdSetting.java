/*
 * Keeps one static ExceptionHandler that the host sets; DGAdAssert passes failed checks to it and
 * skips the call while none is set.
 */
package com.ixnotia.admediation;

import androidx.annotation.NonNull;

/**
 * Settings the host app hands to the ad-mediation library.
 */
public class DGAdSetting {
    public interface ExceptionHandler {
        void onException(@NonNull Throwable e);

        String onDecryptString(@NonNull String data);
    }

    /**
     * Null until the host calls setExceptionHandler.
     */
    private static ExceptionHandler sExceptionHandler = null;

    public static ExceptionHandler getExceptionHandler() {
        return sExceptionHandler;
    }

    public static void setExceptionHandler(ExceptionHandler handler) {
        sExceptionHandler = handler;
    }
}
