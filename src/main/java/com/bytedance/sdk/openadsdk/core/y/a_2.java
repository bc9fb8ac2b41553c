/*
 * Watches every activity's lifecycle and keeps app foreground and background state from it. The
 * counter f rises on each start and falls on each stop, and the start and stop paths can also
 * reset it once through a(Activity, boolean). When f reaches zero, g_3 is set, k records the time
 * and e_3 is notified. The next start records the return time in l and the time away in m. Each
 * callback is forwarded to the optional listener d; on destroy it also goes to the listeners in i
 * and to any runnables registered for that activity in s. c() turns the timing fields into a
 * session string and then resets them.
 */
package com.bytedance.sdk.openadsdk.core.y;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;

import com.bytedance.sdk.openadsdk.core.ac;
import com.bytedance.sdk.openadsdk.core.l_2;
import com.bytedance.sdk.openadsdk.core.w_2;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class a_2 implements Application.ActivityLifecycleCallbacks {

    /**
     * Optional receiver of every callback: created calls d(), started b(), resumed a(), paused
     * c(), stopped e() and destroyed f().
     */
    public volatile a_3 d;
    /**
     * Called through b() each time f drops to exactly zero on a stop.
     */
    public volatile b_2 e_3;
    /**
     * Started minus stopped activities; a(Activity, false) may add one extra increment.
     */
    public AtomicInteger f = new AtomicInteger(0);
    /**
     * True from the stop that brings f to zero until the next start makes f positive; a() reads
     * it.
     */
    public AtomicBoolean g_3 = new AtomicBoolean(false);
    /**
     * Hash codes of activities that have resumed and are not yet destroyed.
     */
    public HashSet<Integer> h = new HashSet<Integer>();
    public volatile CopyOnWriteArrayList<c.a.c.a.b.b_2> i = new CopyOnWriteArrayList();
    public long j = 0;
    /**
     * Time of the last drop to the background, or of the last reset by a(Activity, false) or c().
     */
    public long k = System.currentTimeMillis();
    /**
     * Time the app last came back from the background; zero after a reset.
     */
    public long l = 0;
    /**
     * Milliseconds between k and l for the last return; zero after a reset.
     */
    public long m = 0;
    /**
     * n and o make a(Activity, boolean) run at most once from the start path and once from the
     * stop path.
     */
    public AtomicBoolean n = new AtomicBoolean(false);
    public AtomicBoolean o = new AtomicBoolean(false);
    /**
     * Last non-empty class name from a(Activity); kept when a stub activity starts.
     */
    public String p = "";
    /**
     * Set once an activity's class name equals c(activity); after that a(Activity, boolean)
     * returns at once.
     */
    public AtomicBoolean q = new AtomicBoolean(false);
    /**
     * Cache for c(Activity); the empty string also counts as cached, so a failed lookup is never
     * retried.
     */
    public String r = null;
    public SparseArray<Set<Runnable>> s = new SparseArray<Set<Runnable>>();

    public interface a_3 {
        void d();

        void b();

        void a();

        void c();

        void e();

        void f();
    }

    public interface b_2 {
        void b();
    }

    /**
     * Computed on the first call only; the result is the mapped package name when the check
     * passes, and "" when it fails or throws.
     */
    private String c(Activity activity) {
        if (r != null) {
            return r;
        }
        try {
            String rawPackageName = activity
                    .getApplicationContext()
                    .getApplicationContext()
                    .getPackageName();

            if (l_2.d().h().alist()) {
                r = x.n(rawPackageName);
            } else {
                r = "";
            }
        } catch (Exception ignored) {
            r = "";
        }

        return r;
    }

    /**
     * Static usage period: b is the first resume time, c_4 the report time, and a is true between
     * them.
     */
    public static long b;
    public static long c_4 = 0;
    public static boolean a = false;

    /**
     * Runs on every stop but reports only if the app is still in the background when the task
     * runs. Both times are sent in whole seconds, e.g. 125_999 ms becomes 125. The flag is 0 when
     * w_2.e was set and 1 otherwise, and w_2.e is cleared afterwards.
     */
    private void d() {
        c.a.c.a.g.e.b(new c.a.c.a.g.g("reportSdkUseTime") {
            @Override
            public void run() {
                if (a_2.this.a()) {
                    a_2.a = false;
                    a_2.c_4 = System.currentTimeMillis();
                    int repeat = w_2.e.get() ? 0 : 1;
                    com.bytedance.sdk.openadsdk.core.p.a_2.a().a(a_2.b / 1000, a_2.c_4 / 1000, repeat);
                    w_2.e.set(false);
                }
            }
        });
    }


    /**
     * Reports only when the stored time is positive and between 0 and 86_400_000 ms ago, both ends
     * excluded, and both ids are non-empty.
     */
    private void e() {
        long firstResume = g.b();
        if (firstResume <= 0) return;

        long now = System.currentTimeMillis();
        long diff = now - firstResume;
        if (diff < 24 * 60 * 60 * 1000 && diff > 0) {
            String systemId = g.c();
            String googleAdid = g.d();
            if (!TextUtils.isEmpty(systemId) && !TextUtils.isEmpty(googleAdid)) {
                com.bytedance.sdk.openadsdk.core.i.e.a(diff, systemId, googleAdid);
            }
        }
    }

    /**
     * Empty for activities in the stub package or when reading the name throws; callers treat
     * empty as "skip this activity".
     */
    public String a(Activity activity) {
        try {
            String className = activity.getClass().getName();
            if (className.contains("com.bytedance.sdk.openadsdk.stub.activity")) {
                return "";
            }
            return className;
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        if (d != null) {
            d.d();
        }
    }

    /**
     * True only between the activity's first resume and its destroy.
     */
    public boolean b(Activity activity) {
        if (activity == null) {
            return false;
        }
        return h.contains(activity.hashCode());
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (activity != null) {
            h.remove(activity.hashCode());
        }
        if (d != null) {
            d.f();
        }
        if (i != null && i.size() > 0) {
            for (c.a.c.a.b.b_2 listener : i) {
                if (listener != null) {
                    listener.a(activity);
                }
            }
        }
        if (activity != null) {
            int activityHash = activity.hashCode();
            // Locked on s, as in registration; every runnable runs once and then the set is
            // dropped, so later destroys with the same hash find nothing.
            synchronized (s) {
                Set<Runnable> listeners = s.get(activityHash);
                if (listeners != null) {
                    Iterator<Runnable> iterator = listeners.iterator();
                    while (iterator.hasNext()) {
                        final Runnable listener = iterator.next();
                        if (listener != null) {
                            listener.run();
                        }
                    }
                    s.remove(activityHash);
                }
            }
        }
    }

    /**
     * False for a null activity, or when the same runnable is already registered for it, since
     * HashSet.add rejects duplicates.
     */
    public boolean a(Activity activity, Runnable listener) {
        if (activity == null) {
            return false;
        }
        int activityHash = activity.hashCode();
        synchronized (s) {
            Set<Runnable> listeners = s.get(activityHash);
            if (listeners == null) {
                listeners = new HashSet<Runnable>();
                s.put(activityHash, listeners);
            }
            return listeners.add(listener);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (d != null) {
            d.c();
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (activity != null) {
            h.add(activity.hashCode());
        }
        if (d != null) {
            d.a();
        }
        c.a.c.a.f.d.a_2.b(activity);
        // Only the first resume of a usage period stamps b; d() clears a after it reports.
        if (!a) {
            b = System.currentTimeMillis();
            a = true;
        }
        ac.a();

        com.bytedance.sdk.openadsdk.core.p.a_2.a().c();
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityStarted(final Activity activity) {
        String activityName = a(activity);
        // An empty name from a stub activity keeps the previous value.
        p = activityName.isEmpty() ? p : activityName;

        if (n.compareAndSet(false, true)) {
            a(activity, true);
        }

        // Coming back from the background: with k=10_000 and now=16_000, m becomes 6_000.
        if (g_3.get()) {
            l = System.currentTimeMillis();
            m = System.currentTimeMillis() - k;
        }

        // Any positive count after this start ends the background state.
        if (f.incrementAndGet() > 0) {
            g_3.set(false);
        }

        e();

        if (d != null) {
            d.b();
        }

        if (!y.c()) {
            try {
                // Posting to the decor view defers the call until the view's queued work has run;
                // failures are ignored.
                activity.getWindow().getDecorView().post(new Runnable() {
                    @Override
                    public void run() {
                        y.d(activity);
                    }
                });
            } catch (Throwable ignore) {
            }
        }
    }

    /**
     * Acts only on an activity whose class name equals the non-empty result of c(activity), and
     * then sets q so it never acts again. From the stop path it also adds one to f and resets the
     * timing fields.
     */
    public void a(Activity activity, boolean start) {
        if (q.get()) {
            return;
        }

        String packageName = c(activity);

        try {
            String activityClass = a(activity);
            if (activityClass.equals(packageName) && !packageName.isEmpty()) {

                q.set(true);

                if (!start) {
                    f.incrementAndGet();
                    k = System.currentTimeMillis();
                    l = 0;
                    m = 0;
                    g_3.set(false);
                }
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {

        // Runs before the decrement below, so a matching first stop cannot reach zero: f=1 rises
        // to 2, then falls back to 1.
        if (!a(activity).isEmpty() && o.compareAndSet(false, true)) {
            a(activity, false);
        }

        // 更新活动计数
        if (f.decrementAndGet() == 0) {
            k = System.currentTimeMillis(); // 记录最后离开时间
            g_3.set(true);
            if (e_3 != null) {
                e_3.b();
            }
        }

        if (d != null) {
            d.e();
        }

        // Scheduled after each stop; the check inside decides whether anything is sent.
        d();
    }

    public boolean a() {
        return g_3.get();
    }

    public void b() {
        if (d != null) {
            d = null;
        }
    }

    public void a(a_3 listener) {
        d = listener;
    }

    /**
     * The list holds the listener object itself, so it stays until b(listener) removes it.
     */
    public void a(c.a.c.a.b.b_2 listener) {
        WeakReference<c.a.c.a.b.b_2> listenerWeakReference = new WeakReference<c.a.c.a.b.b_2>(listener);
        i.add(listenerWeakReference.get());
    }

    public boolean b(c.a.c.a.b.b_2 listener) {
        WeakReference<c.a.c.a.b.b_2> listenerWeakReference = new WeakReference<c.a.c.a.b.b_2>(listener);
        return i.remove(listenerWeakReference.get());
    }

    public void a(b_2 listener) {
        e_3 = listener;
    }

    /**
     * rst is 1 in the background. It is 2 when the app came back less than 1500 ms ago after more
     * than 5000 ms away: with l=100_000, m=7_000 and now=100_800 the interval is 800, giving 2.
     * Otherwise it is 0, and with l=0 the interval equals the current time, so the result is 0.
     */
    public String c() {
        long current = System.currentTimeMillis();
        long interval = current - l;
        StringBuilder sb = new StringBuilder();

        sb.append("rst:");
        sb.append(g_3.get()
                ? "1"
                : (interval < 1500 && m > 5 * 1000)
                ? "2" : "0");
        sb.append(",flag:");
        sb.append(q.get());
        sb.append(",duration:");
        sb.append(m);
        sb.append(",interval:");
        sb.append(interval);
        sb.append(",activity:");
        sb.append(p);
        sb.append(",mrefcount = ");
        // AtomicInteger's toString prints its current value.
        sb.append(f);

        String buildSessionInfo = sb.toString();


        // The reset means the next call reports 2 only after a new return from the background.
        m = 0;
        l = 0;
        k = System.currentTimeMillis();
        return buildSessionInfo;
    }
}
