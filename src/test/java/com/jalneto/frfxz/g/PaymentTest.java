/*
 * Tests PayTestManager, the screen that turns the JSON in AndroidToJS.Paydata into an order for
 * CmgeSdkManager.pay. The helper pay() puts a PaidSdk into the SDK's private singleton by
 * reflection, sets Paydata and sets up the screen. It then returns the order that the screen
 * handed over. After each test the singleton goes back to null, so getInstance builds a fresh
 * default.
 */
package com.jalneto.frfxz.g;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.cmge.overseas.sdk.CmgeSdkManager;
import com.cmge.overseas.sdk.payment.CmgePayListener;
import com.cmge.overseas.sdk.payment.common.entity.PayCallbackInfo;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PaymentTest {
    /**
     * The nine order keys the screen is expected to fill, and no others.
     */
    private static final String[] KEYS = {"server", "serverId", "roleId", "role", "goodsDes",
            "goodsName", "feePointID", "title", "callBackInfo"};

    /** Billing that records the order and answers paid: set among the tests alone. */
    static class PaidSdk extends CmgeSdkManager {
        /**
         * The very map the screen passed, so the test sees exactly what was sent.
         */
        HashMap<String, String> order;

        @Override
        public void pay(Activity activity, HashMap<String, String> params, CmgePayListener listener) {
            order = params;
            // A new PayCallbackInfo has statusCode 0, which the screen reports as paid.
            listener.onPayFinish(new PayCallbackInfo());
        }
    }

    private static void useSdk(CmgeSdkManager sdk) throws Exception {
        // getInstance fills this field only when it is null, so setting it makes getInstance
        // return sdk, and setting null makes the next call create a new one.
        Field instance = CmgeSdkManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, sdk);
    }

    @After
    public void restoreSdk() throws Exception {
        useSdk(null);
    }

    private Map<String, String> pay(String json) throws Exception {
        PaidSdk sdk = new PaidSdk();
        useSdk(sdk);
        AndroidToJS.Paydata = json;
        // The screen pays during setup, so the order is recorded when setup returns.
        Robolectric.setupActivity(PayTestManager.class);
        return sdk.order;
    }

    @Test
    public void goodJsonReachesPayUnderItsKeys() throws Exception {
        JSONObject json = new JSONObject();
        for (String key : KEYS) {
            json.put(key, key + "-v");
        }
        Map<String, String> order = pay(json.toString());
        assertEquals(KEYS.length, order.size());
        for (String key : KEYS) {
            assertEquals(key + "-v", order.get(key));
        }
        // Index 1 is this test's second PayTestManager log line, the outcome; ShadowLog starts
        // empty for each test.
        assertEquals("處理支付成功!", ShadowLog.getLogsForTag("PayTestManager").get(1).msg);
    }

    @Test
    public void badJsonSendsNineEmptyFields() throws Exception {
        // The JSON is cut off and fails to parse, yet pay still gets every key, each empty, with
        // no "s" kept from the partial text.
        Map<String, String> order = pay("{\"server\":\"s\"");
        assertEquals(KEYS.length, order.size());
        for (String key : KEYS) {
            assertEquals("", order.get(key));
        }
    }

    @Test
    public void unpaidAnswerLogsFailureAndStopFinishes() {
        // With the singleton reset, getInstance builds the default SDK, whose answer has
        // statusCode -1 and is logged as a failure.
        AndroidToJS.Paydata = "";
        ActivityController<PayTestManager> payment = Robolectric.buildActivity(PayTestManager.class).setup();
        assertEquals("處理支付失敗!", ShadowLog.getLogsForTag("PayTestManager").get(1).msg);
        // The screen is expected to finish itself once stopped.
        payment.pause().stop();
        assertTrue(payment.get().isFinishing());
    }
}
