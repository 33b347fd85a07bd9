/*
 * Tests the path from the splash screen to login and on to the game, and the game URL that login
 * stores in Main4Activity.UserUrl. Sign-in reads the cmge.account system property on each
 * launchLoginActivity call and answers through a main-looper post. For that reason the tests idle
 * the looper before checking what started. clearAccount removes the property after each test, so
 * one test's account cannot turn another's expected failure into a success.
 */
package com.jalneto.frfxz.g;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.cmge.overseas.sdk.CmgeSdkManager;
import com.cmge.overseas.sdk.ILoginCallback;
import com.cmge.overseas.sdk.LoginResult;

import java.net.URLEncoder;
import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @After
    public void clearAccount() {
        System.clearProperty("cmge.account");
    }

    /**
     * Runs posted main-looper work first, so a start made from an SDK answer or a delayed post is
     * recorded. It then takes that start and returns its class name, or null when nothing was
     * started.
     */
    static String nextStarted(Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void splashOpensLoginAfterTwoSecondsAndFinishes() {
        MainActivity splash = Robolectric.setupActivity(MainActivity.class);
        // 1900 ms is short of the two-second wait, so nothing starts until the next 100 ms brings
        // the clock to 2000.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertNull(nextStarted(splash));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(Main4Activity.class.getName(), nextStarted(splash));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void loginBuildsGameUrlAndOpensGameAgainFromButton() throws Exception {
        System.setProperty("cmge.account", "alice");
        Main4Activity login = Robolectric.setupActivity(Main4Activity.class);
        // Login signs in during setup and, once the answer comes, opens the game.
        assertEquals(Main3Activity.class.getName(), nextStarted(login));

        final LoginResult[] expected = new LoginResult[1];
        // A second sign-in for the same account, whose result is captured. The stored URL must
        // carry this result's timestamp and sign, so both sign-ins have to fall in the same
        // second.
        CmgeSdkManager.getInstance().launchLoginActivity(login, new ILoginCallback() {
            @Override
            public void callback(int code, String message, LoginResult result) {
                expected[0] = result;
            }
        }, true);
        shadowOf(Looper.getMainLooper()).idle();
        String url = Main4Activity.UserUrl;
        // For alice at timestamp T the URL ends &userId=alice&loginTime=T&sign=S&os=android. S is
        // the URL-encoded Base64 sign, so a + in it appears as %2B, and decoding the parameter
        // must give the raw sign back.
        assertTrue(url, url.startsWith("https://cdn.example/index.html?gid=15&"));
        assertTrue(url, url.endsWith("&userId=alice&loginTime=" + expected[0].timestamp
                + "&sign=" + URLEncoder.encode(expected[0].sign, "UTF-8") + "&os=android"));
        assertEquals(expected[0].sign, Uri.parse(url).getQueryParameter("sign"));

        // The login screen's button opens the game again without a new sign-in.
        login.findViewById(R.id.btnM4Test).performClick();
        assertEquals(Main3Activity.class.getName(), nextStarted(login));
    }

    @Test
    public void failedLoginStaysOnLoginScreen() {
        // With no cmge.account, sign-in answers with failure, so no screen starts and login stays
        // open.
        Main4Activity login = Robolectric.setupActivity(Main4Activity.class);
        assertNull(nextStarted(login));
        assertFalse(login.isFinishing());
    }
}
