/*
 * Exercises the static bridges the game calls: UnityGame's event listener and pause tracking,
 * UnityFB's promotion list and JSON conversion, and the Firebase and billing bridges, which are
 * expected to answer with empty or unsupported values. tearDown resets shared static state and
 * clears the UnityGame listener so one test's listener does not receive another test's events.
 */
package com.zenbevio.melteno;

import android.os.Bundle;

import com.dralerix.melteno.template.UnityFB;
import com.dralerix.melteno.template.UnityFirebase;
import com.ixnotia.android.StandIns;
import com.ixnotia.android.colorio.UnityPlayerNativeActivity;
import com.melteno.billing.UnityIap;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BridgesTest {
    @After
    public void tearDown() {
        StandIns.reset();
        UnityGame.setUnityGameListener(null);
    }

    /** Job 15: game events reach the listener on the main looper; stopping the last activity marks a user pause, a start or pause clears it. */
    @Test
    public void gameEventsAndPauseTracking() {
        List<String> events = new ArrayList<>();
        UnityGame.setUnityGameListener(events::add);
        UnityGame.onGameEvent("level_end");
        // onGameEvent posts delivery to the main looper instead of calling the listener at once,
        // so nothing arrives until the looper is idled.
        assertTrue(events.isEmpty());
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("level_end"), events);

        UnityGame.setContext(RuntimeEnvironment.getApplication());
        ActivityController<UnityPlayerNativeActivity> controller =
                Robolectric.buildActivity(UnityPlayerNativeActivity.class).setup();
        // A pause alone is not a user pause; only stopping the activity sets the flag, and both
        // restart and a later resume and pause clear it again.
        controller.pause();
        assertFalse(UnityGame.isAppPausedByUser());
        controller.stop();
        assertTrue(UnityGame.isAppPausedByUser());
        controller.restart();
        assertFalse(UnityGame.isAppPausedByUser());
        controller.resume().pause();
        assertFalse(UnityGame.isAppPausedByUser());
        // Finishes the activity's lifecycle so it does not stay started.
        controller.stop().destroy();
    }

    /** Job 16: promotions skip duplicates; JSON becomes Bundle and List; the rest reports unsupported. */
    @Test
    public void facebookBridge() throws Exception {
        UnityFB fb = UnityFB.getInstance();
        fb.getPromotions().clear();
        fb.addPromotionCode("A");
        fb.addPromotionCode("B");
        // The repeated A is dropped and first-seen order is kept, as the list check shows.
        fb.addPromotionCode("A");
        assertEquals(Arrays.asList("A", "B"), fb.getPromotions());

        // One value of each JSON kind: 5000000000 is past int range, so it must come out as a
        // long; n is JSON null, o a nested object, a an array of objects, and p an array of plain
        // values.
        JSONObject json = new JSONObject().put("s", "x").put("b", true).put("i", 3).put("l", 5000000000L)
                .put("d", 1.5).put("n", JSONObject.NULL).put("o", new JSONObject().put("k", "v"))
                .put("a", new JSONArray().put(new JSONObject().put("k", 1)))
                .put("p", new JSONArray().put("x").put(2));
        Bundle bundle = UnityFB.toBundle(json);
        assertEquals("x", bundle.getString("s"));
        assertTrue(bundle.getBoolean("b"));
        assertEquals(3, bundle.getInt("i"));
        assertEquals(5000000000L, bundle.getLong("l"));
        assertEquals(1.5, bundle.getDouble("d"), 0);
        // JSON null keeps its key with a null value instead of being dropped.
        assertTrue(bundle.containsKey("n"));
        assertNull(bundle.getString("n"));
        assertEquals("v", bundle.getBundle("o").getString("k"));
        ArrayList<Bundle> list = bundle.getParcelableArrayList("a");
        assertEquals(1, list.get(0).getInt("k"));
        // An array of plain values gives an empty list, since its elements are not objects that
        // could become Bundles.
        assertTrue(bundle.getParcelableArrayList("p").isEmpty());
        // toList keeps plain values as their string form, so 1 comes back as "1".
        assertEquals(Arrays.asList("a", "1"), UnityFB.toList(new JSONArray().put("a").put(1)));

        assertFalse(UnityFB.ISFacebookSupported());
        assertFalse(UnityFB.isLogin());
        assertEquals("[]", UnityFB.getPromotionCodes());
        assertEquals("{}", UnityFB.getToken());
    }

    /** Job 17: the Firebase bridge answers empty and recordException(String) does not throw. */
    @Test
    public void firebaseBridge() {
        UnityFirebase.recordException("boom");
        assertEquals("{}", UnityFirebase.getDynamicLinks());
        assertNull(UnityFirebase.getDynamicLinksJsonObject());
        assertEquals("", UnityFirebase.buildLink("a", "b", "c", "d", true));
    }

    /** Job 18: billing reports unavailable. */
    @Test
    public void iapBridge() {
        assertFalse(UnityIap.isIAPSupported());
        assertFalse(UnityIap.getInstance().setup(RuntimeEnvironment.getApplication()));
        assertEquals("[]", UnityIap.getSubscriptions());
    }
}
