/*
 * Bridge object the game page calls to start a payment: pgPay stores the page's JSON string in the
 * static Paydata, where PayTestManager reads it, then asks Main3Activity to open that screen.
 */
package com.jalneto.frfxz.g;

import android.annotation.SuppressLint;
import android.util.Log;
import android.webkit.JavascriptInterface;

import org.json.JSONException;

public class AndroidToJS {
    public static String Paydata = "";
    private Main3Activity fromActivity;

    AndroidToJS(Main3Activity activity) {
        fromActivity = activity;
    }

    /**
    由JS 調用並傳遞參數
    取得回傳參數後，將參數存回 Paydata
    跳轉至 PayTestManager
    **/

    @JavascriptInterface
    @SuppressLint("JavascriptInterface")
    public String pgPay(String data) throws JSONException {
        Log.e("AndroidToJS", "調用pgPay()");
        Paydata = data;
        fromActivity.toPayTestManager();
        return Paydata;
    }

}
