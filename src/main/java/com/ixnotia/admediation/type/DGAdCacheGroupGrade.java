package com.ixnotia.admediation.type;

// 广告缓存组等级
public enum DGAdCacheGroupGrade {
    //高价组
    High,
    /**
     * This is the only grade. ADSupport.AdInfo.isHighGradeAd is true for High and false for null.
     */
    ;
}
