package com.ixnotia.admediation.type;

// 广告错误码
public enum DGAdErrorCode {
    //内部错误
    INTERNAL_ERROR,
    /**
     * This is the only code, so every failure DGVivoInterstial reports is INTERNAL_ERROR.
     */
    ;
}
