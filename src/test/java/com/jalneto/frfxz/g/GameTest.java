/*
 * Tests the game screen Main3Activity. Each test first sets the static Main4Activity.UserUrl, sets
 * up the activity and takes its WebView, which is expected to be the content view itself. The
 * tests cover the enabled script and the frfxzCharge bridge, and which links the WebViewClient
 * keeps. They also cover the bridge's pay call and the CmgeSdk log entries that follow pause,
 * resume and finish. The last test checks the back-button exit dialog.
 */
package com.jalneto.frfxz.g;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class GameTest {
    /**
     * Its host, cdn.example, is what the link test treats as the game's own.
     */
    private static final String URL = "https://cdn.example/index.html?gid=15&userId=alice";
    private ActivityController<Main3Activity> controller;
    private Main3Activity game;
    private WebView webView;

    @Before
    public void openGame() {
        // Set before setup because the screen is expected to load this URL while it is created;
        // being static, it stays set for later tests.
        Main4Activity.UserUrl = URL;
        controller = Robolectric.buildActivity(Main3Activity.class).setup();
        game = controller.get();
        webView = (WebView) ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void gameScreenLoadsUrlWithScriptAndBridge() {
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        assertEquals(URL, shadowOf(webView).getLastLoadedUrl());
        assertTrue(shadowOf(webView).getJavascriptInterface("frfxzCharge") instanceof AndroidToJS);
    }

    @Test
    public void gameLinksStayAndOthersGoToAnotherApp() {
        WebViewClient client = shadowOf(webView).getWebViewClient();
        // Upper-case scheme and host still count as the game's own, so the host check ignores
        // case; false lets the WebView load it itself and no intent is sent.
        assertFalse(client.shouldOverrideUrlLoading(webView, "HTTPS://CDN.example/next.html"));
        assertNull(shadowOf(game).getNextStartedActivity());

        // A foreign host goes out as ACTION_VIEW carrying the same URL, and true stops the WebView
        // from loading it.
        assertTrue(client.shouldOverrideUrlLoading(webView, "https://other.example/a"));
        Intent sent = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, sent.getAction());
        assertEquals("https://other.example/a", sent.getDataString());

        // With checkActivities(true), startActivity throws ActivityNotFoundException when nothing
        // handles the intent. The expected true and null below mean the client catches that and
        // still claims the URL.
        shadowOf(game.getApplication()).checkActivities(true);
        assertTrue(client.shouldOverrideUrlLoading(webView, "nothing:opens"));
        assertNull(shadowOf(game).getNextStartedActivity());
    }

    @Test
    public void bridgeKeepsPayDataAndOpensPayment() throws Exception {
        AndroidToJS bridge = (AndroidToJS) shadowOf(webView).getJavascriptInterface("frfxzCharge");
        // pgPay hands back its argument unchanged and keeps it in AndroidToJS.Paydata, where the
        // payment screen reads it.
        assertEquals("{\"roleId\":\"r\"}", bridge.pgPay("{\"roleId\":\"r\"}"));
        assertEquals("{\"roleId\":\"r\"}", AndroidToJS.Paydata);
        // nextStarted idles the main looper first, so a payment start made through a posted task
        // is also seen.
        assertEquals(PayTestManager.class.getName(), LoginTest.nextStarted(game));
    }

    @Test
    public void controllerFollowsResumeAndPauseAndQuitFollowsFinish() {
        // Drops log lines from setup so that only the calls below are counted.
        ShadowLog.clear();
        controller.pause();
        controller.resume();
        game.finish();
        controller.destroy();
        StringBuilder sdk = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("CmgeSdk")) {
            sdk.append(item.msg).append(';');
        }
        // Pause hides the controller and resume shows it at x 0, y 300. The finish and destroy
        // that follow leave two quit entries.
        assertEquals("controller hidden;controller shown at 0,300;game quit;game quit;", sdk.toString());
    }

    /**
     * Back must bring up an AlertDialog with this message; the dialog is returned so the caller
     * can press one of its buttons.
     */
    private AlertDialog backDialog() {
        game.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("確定退出遊戲？", shadowOf(dialog).getMessage().toString());
        return dialog;
    }

    @Test
    public void exitConfirmFinishesEveryScreenAndCancelNone() {
        // A login screen is opened as well, to check that confirming exit finishes screens besides
        // the game; without cmge.account it stays open.
        Main4Activity login = Robolectric.setupActivity(Main4Activity.class);
        backDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Lets any work the button posts run before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(game.isFinishing() || login.isFinishing());

        // Fixes the pid the process reports, so wasKilled can show that confirming exit killed
        // this process.
        ShadowProcess.setPid(1234);
        backDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(game.isFinishing() && login.isFinishing());
        assertTrue(ShadowProcess.wasKilled(1234));
    }
}
