/*
 * Robolectric tests that register an a_2 instance as activity lifecycle callbacks on the test
 * Application, then drive UnityPlayerNativeActivity through start, stop, restart and destroy and
 * assert on the observer's fields and calls. setUp writes static fields of several classes before
 * each test, and tearDown puts them back, because statics outlive a single test. USE.repeat is set
 * to -1 as "nothing reported yet" and read back through awaitReport.
 */
package com.bytedance.sdk.openadsdk.core.y;

import android.app.Activity;
import android.app.Application;

import com.bytedance.sdk.openadsdk.core.i.e;
import com.bytedance.sdk.openadsdk.core.l_2;
import com.bytedance.sdk.openadsdk.core.w_2;
import com.ixnotia.android.StandIns;
import com.ixnotia.android.colorio.UnityPlayerNativeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LifecycleObserverTest {
    private static final com.bytedance.sdk.openadsdk.core.p.a_2 USE = com.bytedance.sdk.openadsdk.core.p.a_2.a();

    @Before
    public void setUp() {
        a_2.a = false;
        a_2.b = 0;
        a_2.c_4 = 0;
        w_2.e.set(true);
        l_2.alistOn = true;
        x.launcher = UnityPlayerNativeActivity.class.getName();
        g.firstResume = 0;
        g.systemId = "sys";
        g.googleAdId = "gaid";
        e.lastSystemId = null;
        USE.repeat = -1;
    }

    @After
    public void tearDown() throws InterruptedException {
        // Waits up to 3 s for each thread named reportSdkUseTime, so a report started in one test
        // finishes before the statics are reset.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if ("reportSdkUseTime".equals(thread.getName())) {
                thread.join(3000);
            }
        }
        StandIns.reset();
        w_2.e.set(false);
        l_2.alistOn = false;
        x.launcher = null;
        g.systemId = null;
        g.googleAdId = null;
        g.firstResume = 0;
    }

    private static a_2 observe() {
        a_2 observer = new a_2();
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(observer);
        return observer;
    }

    private static ActivityController<UnityPlayerNativeActivity> start() {
        return Robolectric.buildActivity(UnityPlayerNativeActivity.class).setup();
    }

    /**
     * Polls up to 300 times at 10 ms, about 3 s, until repeat is non-negative, then resets it to
     * -1 so the next wait needs a fresh value. A timeout returns -1.
     */
    private static int awaitReport() throws InterruptedException {
        for (int i = 0; i < 300 && USE.repeat < 0; i++) {
            Thread.sleep(10);
        }
        int repeat = USE.repeat;
        USE.repeat = -1;
        return repeat;
    }

    /** Job 20: foreground and background, background reports, session string, destroy callbacks and listeners, launcher flag, first-resume report. */
    @Test
    public void lifecycle() throws Exception {
        // One second in the past lies inside the allowed window, so the start below records the
        // "sys" and "gaid" ids from setUp.
        g.firstResume = System.currentTimeMillis() - 1000;
        a_2 observer = observe();
        // Single-element arrays let the lambdas count, since captured locals must be effectively
        // final.
        int[] toBackground = {0};
        observer.a((a_2.b_2) () -> toBackground[0]++);
        List<Activity> destroyed = new ArrayList<>();
        observer.a((c.a.c.a.b.b_2) destroyed::add);

        ActivityController<UnityPlayerNativeActivity> first = start();
        Activity activity = first.get();
        assertFalse(observer.a());
        assertEquals(1, observer.f.get());
        assertTrue(observer.q.get());
        assertEquals("sys", e.lastSystemId);
        assertEquals("gaid", e.lastAdId);
        int[] runs = {0};
        Runnable onDestroy = () -> runs[0]++;
        // The same activity and runnable are registered twice. The second call returns false, and
        // the runnable runs once at destroy.
        assertTrue(observer.a(activity, onDestroy));
        assertFalse(observer.a(activity, onDestroy));

        first.pause().stop();
        assertTrue(observer.a());
        assertEquals(0, observer.f.get());
        assertEquals(1, toBackground[0]);
        // The first trip to background reports 0. The second, after k is moved back, reports 1.
        assertEquals(0, awaitReport());
        assertTrue(observer.c().startsWith("rst:1,"));

        // Moving k back 6000 ms makes the absence longer than 5 s without sleeping.
        observer.k -= 6000;
        ActivityController<UnityPlayerNativeActivity> second = start();
        assertFalse(observer.a());
        // Called twice in a row, c() gives rst:2 and then rst:0.
        assertTrue(observer.c().startsWith("rst:2,"));
        assertTrue(observer.c().startsWith("rst:0,"));
        second.pause().stop();
        assertEquals(1, awaitReport());

        first.destroy();
        assertEquals(1, runs[0]);
        assertEquals(1, destroyed.size());
        assertSame(activity, destroyed.get(0));
        // Destroying the second activity leaves the count at 1, because the runnable was
        // registered only for the first.
        second.destroy();
        assertEquals(1, runs[0]);
    }

    /** Job 20 rule: "rst:2" only after more than 5 s away and less than 1.5 s since the return. */
    @Test
    public void sessionString() {
        a_2 observer = observe();
        ActivityController<UnityPlayerNativeActivity> first = start();
        first.pause().stop();
        // 4000 ms stays under the 5 s rule, so the return gives rst:0.
        observer.k -= 4000;
        first.restart().resume();
        assertTrue(observer.c().startsWith("rst:0,"));

        first.pause().stop();
        observer.k -= 6000;
        first.restart().resume();
        // Moving l back 2000 ms puts the read past 1.5 s after the return, so even the 6 s absence
        // gives rst:0.
        observer.l -= 2000;
        assertTrue(observer.c().startsWith("rst:0,"));
    }

    /** Job 20 rules: no launcher flag when alist is off or another activity is the launcher; no first-resume report past 24 h, in the future or without ids. */
    @Test
    public void launcherFlagAndFirstResumeReport() {
        l_2.alistOn = false;
        // 25 hours back falls outside the 24 h window.
        g.firstResume = System.currentTimeMillis() - 25 * 3600 * 1000L;
        a_2 observer = observe();
        // With alist off, q stays false even after a full start and stop.
        start().pause().stop();
        assertFalse(observer.q.get());

        l_2.alistOn = true;
        x.launcher = "com.example.Other";
        // A firstResume in the future is also rejected.
        g.firstResume = System.currentTimeMillis() + 1000;
        observer = observe();
        start();
        assertFalse(observer.q.get());

        g.firstResume = System.currentTimeMillis() - 1000;
        // An empty ad id blocks the report, so lastSystemId keeps the null from setUp.
        g.googleAdId = "";
        start();
        assertNull(e.lastSystemId);
    }
}
