/*
 * Checks the app's start: the Welcome splash screen, which shows an ad fetched from the stub
 * server and then hands over to LoginActivity, and the login screen's first-run privacy dialog. No
 * member is signed in, each test gets its own stub server, and time moves forward by idling the
 * main looper rather than by waiting. The dialog tests read back the isfirst and deviceId
 * preferences to see what accepting or refusing stored.
 */
package com.talbebex.talbebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.FrameLayout;

import com.talbebex.talbebex.util.SharedPreferencesUtils;
import com.talbebex.talbebex.view.ToDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import stubserver.StubServer;

/** The app's start: splash ad, then the login screen with its first-run privacy dialog. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private StubServer server;

    @Before
    public void setUp() {
        server = Stub.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void splashAdFromTheAdServerLeadsToLogin() {
        Welcome welcome = Robolectric.buildActivity(Welcome.class).setup().get();
        FrameLayout fl = welcome.findViewById(R.id.fl);
        // The ad view is added to fl once the ad server answers, and login has not started yet.
        Stub.await(() -> fl.getChildCount() > 0);
        assertEquals(null, shadowOf(welcome).getNextStartedActivity());

        // Three more seconds end the splash: login starts and Welcome finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(welcome.isFinishing());
        // the 4-second timer reports again; Welcome opens the login screen once
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(null, shadowOf(welcome).getNextStartedActivity());
    }

    @Test
    public void unreachableAdServerStillLeadsToLogin() {
        // With the server stopped the ad request fails, yet Welcome still moves on to login
        // without any clock advance.
        server.stop();
        Welcome welcome = Robolectric.buildActivity(Welcome.class).setup().get();
        Stub.await(welcome::isFinishing);
        assertEquals(LoginActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void acceptingThePrivacyDialogLeavesTheLoginFormReady() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ToDialog);
        // positive accepts the dialog.
        dialog.findViewById(R.id.positive).performClick();

        assertFalse(dialog.isShowing());
        assertEquals("false", SharedPreferencesUtils.getStringValue("isfirst"));
        // Accepting also stores a non-empty device id.
        assertNotEquals("", SharedPreferencesUtils.getStringValue("deviceId"));
        assertTrue(login.findViewById(R.id.btnLogin).hasOnClickListeners());
        assertFalse(login.isFinishing());

        // a second start shows no dialog
        Robolectric.buildActivity(LoginActivity.class).setup();
        // In a second start in the same test isfirst is already "false", so no privacy dialog
        // appears.
        assertFalse(ShadowDialog.getLatestDialog() instanceof ToDialog);
    }

    @Test
    public void refusingThePrivacyDialogClosesTheApp() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Refusing leaves isfirst at "true" and finishes the login screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.negtive).performClick();
        assertEquals("true", SharedPreferencesUtils.getStringValue("isfirst"));
        assertTrue(login.isFinishing());
    }
}
