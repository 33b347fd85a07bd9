/*
 * Stand-in for the vendor SDK com.cmge.overseas.sdk, which no registry serves. Sign-in takes its
 * account from the system property cmge.account, the floating controller is only logged, and
 * billing always answers unpaid.
 */
package com.cmge.overseas.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.cmge.overseas.sdk.payment.CmgePayListener;
import com.cmge.overseas.sdk.payment.common.entity.PayCallbackInfo;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;
import java.util.HashMap;

public class CmgeSdkManager {
    private static final String TAG = "CmgeSdk";
    private static CmgeSdkManager instance;

    public static synchronized CmgeSdkManager getInstance() {
        if (instance == null) {
            instance = new CmgeSdkManager();
        }
        return instance;
    }

    /**
     * Answers on the main thread once the caller has returned: code 0 with a signed result for the
     * account in cmge.account, or -2 when there is none.
     */
    public void launchLoginActivity(Activity activity, final ILoginCallback callback, boolean option) {
        final String account = System.getProperty("cmge.account", "");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (account.isEmpty()) {
                    Log.i(TAG, "login failed: no account");
                    callback.callback(-2, "no account", null);
                    return;
                }
                LoginResult result = new LoginResult();
                result.userId = account;
                result.timestamp = System.currentTimeMillis() / 1000;
                result.sign = sign(result.userId + ":" + result.timestamp);
                Log.i(TAG, "login " + account);
                callback.callback(0, "ok", result);
            }
        });
    }

    /** Base64 of the SHA-256 digest of the text, so it may hold +, / and =. */
    static String sign(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            return Base64.getEncoder().encodeToString(digest);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public void showDragonController(Context context, int x, int y, boolean option) {
        Log.i(TAG, "controller shown at " + x + "," + y);
    }

    public void hideDragonController(Context context) {
        Log.i(TAG, "controller hidden");
    }

    public void onGameQuit(Context context) {
        Log.i(TAG, "game quit");
    }

    /** Logs the order and answers unpaid. */
    public void pay(Activity activity, HashMap<String, String> params, CmgePayListener listener) {
        Log.i(TAG, "pay " + params);
        PayCallbackInfo info = new PayCallbackInfo();
        info.statusCode = -1;
        listener.onPayFinish(info);
    }
}
