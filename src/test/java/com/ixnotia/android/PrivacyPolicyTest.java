/*
 * Tests that the privacy-policy dialog opened from the game activity loads its text over HTTP from
 * the manifest's PrivacyPolicy_URL metadata, and shows bundled text instead when the fetch fails
 * or gets an error status. Each test rewrites that metadata through Robolectric's package manager
 * shadow so it points at a local JDK HttpServer, or at a port where nothing listens. It then opens
 * the dialog and polls the main looper until the text view fills. tearDown resets shared static
 * state after each test.
 */
package com.ixnotia.android;

import android.app.Dialog;
import android.content.pm.PackageManager;
import android.widget.TextView;

import com.huoyu.mergeblockpuzzle.mi.R;
import com.ixnotia.android.colorio.UnityPlayerNativeActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PrivacyPolicyTest {
    @After
    public void tearDown() {
        StandIns.reset();
    }

    /** Points the manifest's PrivacyPolicy_URL at this machine's given port. */
    private static void pointPolicyAt(int port) {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        // Edits the installed package's metadata in place, so any read of PrivacyPolicy_URL made
        // after this call sees the new port.
        shadowOf(pm).getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName())
                .applicationInfo.metaData.putString("PrivacyPolicy_URL", "http://localhost:" + port + "/privacy");
    }

    /** Shows the dialog from the game's activity and waits for the fetched text. */
    private static String showAndWaitForText() throws InterruptedException {
        UnityPlayerNativeActivity main = Robolectric.buildActivity(UnityPlayerNativeActivity.class).setup().get();
        SpreadPrivacyPolicy.showPrivacyPolicy(main);
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView content = dialog.findViewById(R.id.tv_content);
        assertEquals(main.getString(R.string.privacy_policy),
                ((TextView) dialog.findViewById(R.id.pp_title_textview)).getText().toString());
        // Polls up to 100 times at 50 ms, about five seconds in all, running pending main-looper
        // work each round so work the fetch posts to the main thread can run; if the text stays
        // empty, the asserts that follow fail rather than hang.
        for (int i = 0; i < 100 && content.getText().length() == 0; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        dialog.findViewById(R.id.pp_close_button).performClick();
        assertFalse(dialog.isShowing());
        return content.getText().toString();
    }

    /** Serves the given status and body at /privacy on this machine, and points the policy at it. */
    private static HttpServer servePolicy(int status, String text) throws Exception {
        // Port 0 lets the OS pick a free port, which is read back through getAddress, so repeated
        // runs do not collide on a fixed port.
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/privacy", exchange -> {
            byte[] body = text.getBytes(StandardCharsets.UTF_8);
            // The byte length, not the character count, is sent as the content length, since UTF-8
            // text can take more bytes than characters.
            exchange.sendResponseHeaders(status, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        pointPolicyAt(server.getAddress().getPort());
        return server;
    }

    /** Job 5: the policy comes from PrivacyPolicy_URL; the close button dismisses it. */
    @Test
    public void showsFetchedPolicy() throws Exception {
        HttpServer server = servePolicy(200, "served policy");
        try {
            assertEquals("served policy", showAndWaitForText());
        } finally {
            server.stop(0);
        }
    }

    /** Job 5: when the fetch fails or answers an error status, the bundled assets/privacy.json is shown. */
    @Test
    public void fallsBackToBundledPolicy() throws Exception {
        int closedPort;
        // Binds a free port and closes it at once, leaving a port where nothing listens, so the
        // fetch is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        pointPolicyAt(closedPort);
        assertTrue(showAndWaitForText().startsWith("隐私政策"));

        HttpServer server = servePolicy(404, "not found");
        try {
            assertTrue(showAndWaitForText().startsWith("隐私政策"));
        } finally {
            server.stop(0);
        }
    }
}
