package com.ixnotia.admediation.type;

// 广告水平锚点
public enum DGAdAnchor {
    //靠左
    Left,
    //居中
    Center,
    //靠右
    Right,
    /**
     * DGAdBannerView centers for Center and for null alike. Only Left and Right move the banner.
     */
    ;
}
