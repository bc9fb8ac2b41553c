// Stand-in for the Xiaomi ad mediation SDK's error.
package com.xiaomi.ad.mediation;

public class MMAdError {
    public final int errorCode;
    public final String errorMessage;

    public MMAdError(int code, String msg) {
        errorCode = code;
        errorMessage = msg;
    }

    @Override
    public String toString() {
        return "MMAdError{code=" + errorCode + ", msg=" + errorMessage + "}";
    }
}
