// Stand-in for an internal of the bytedance ad SDK: its usage-time reporter; keeps the last report.
package com.bytedance.sdk.openadsdk.core.p;

public class a_2 {
    private static final a_2 sInstance = new a_2();
    public long startSec;
    public long endSec;
    public int repeat;
    /** How many times c() ran. */
    public int cCalls;

    public static a_2 a() {
        return sInstance;
    }

    public void a(long startSec, long endSec, int repeat) {
        this.startSec = startSec;
        this.endSec = endSec;
        this.repeat = repeat;
    }

    public void c() {
        cCalls++;
    }
}
