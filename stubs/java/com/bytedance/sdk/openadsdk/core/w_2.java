// Stand-in for an internal of the bytedance ad SDK: its first-report flag.
package com.bytedance.sdk.openadsdk.core;

import java.util.concurrent.atomic.AtomicBoolean;

public class w_2 {
    public static AtomicBoolean e = new AtomicBoolean(false);
}
