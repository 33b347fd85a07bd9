/*
 * Hosts the game page in a WebView after login. It loads the URL that Main4Activity built. Links
 * with the same scheme and host stay in the WebView, other links go to outside apps, and
 * AndroidToJS is exposed so the page can trigger payments. Lifecycle hooks show and hide the SDK's
 * floating controller, report game exit, and keep the ActivityManager list current.
 */
package com.jalneto.frfxz.g;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cmge.overseas.sdk.CmgeSdkManager;

/**
 取得 userURL
 載入遊戲
 供 AndroidToJS 去調用

 */


public class Main3Activity extends AppCompatActivity {

    /**
     * Copy of Main4Activity.UserUrl taken in onCreate; isGamePage compares each link against it.
     */
    private String UserURL = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main3);
        Log.e("M3","Enter Main3Activity!");
        ActivityManager.getInstance().addActivity(this);

        /**
         * 取得遊戲頁面
         *
         * **/
        WebView webView = findViewById(R.id.webview) ;
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);

        setContentView(webView);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (isGamePage(url)) {
                    return false;
                }
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                    // The link is still blocked because true is returned below; only this log line
                    // records it.
                    Log.e("M3", "No activity to open " + url);
                }
                return true;
            }
        });

        /**
        將AndroidJS傳入JS中，供調用
         **/
        webView.addJavascriptInterface(new AndroidToJS(this), "frfxzCharge");

        // Main4Activity assigns UserUrl before it starts this activity, so the value is already
        // set when onCreate reads it.
        UserURL = Main4Activity.UserUrl;
        if(UserURL.equals(Main4Activity.UserUrl)){
            webView.loadUrl(UserURL);
        }

    }

    private boolean isGamePage(String url) {
        // With no game URL yet, every link counts as external; relative URLs have a null scheme or
        // host and count as external too.
        if (url == null || UserURL == null || UserURL.isEmpty()) {
            return false;
        }
        Uri target = Uri.parse(url);
        Uri game = Uri.parse(UserURL);
        return target.getScheme() != null && target.getHost() != null
                && target.getScheme().equalsIgnoreCase(game.getScheme())
                && target.getHost().equalsIgnoreCase(game.getHost());
    }

    /**
     * 由 AndroidToJS 中呼叫，若收到 JS 傳送的值 進行RUN，跳轉至 PayTestManager
     * Reached from pgPay right after Paydata is set. PayTestManager reads Paydata when it is
     * created.
     */
    public void toPayTestManager() {
        Log.e("M3","Main3Activity调用了toPayTestManager()前往PayTestManager!");
        Intent intent = new Intent(Main3Activity.this, PayTestManager.class);
        startActivity(intent);
    }


    @Override
    public void onBackPressed() {
        // Back shows the shared exit confirmation instead of closing only this screen.
        ActivityManager.getInstance().exitGameAskAlertDialog(this);
    }

    @Override
    protected void onResume() {
        // Shown on every resume and hidden on every pause, so the controller is visible only while
        // this screen is in front.
        CmgeSdkManager.getInstance().showDragonController(getBaseContext(), 0, 300, false);
        super.onResume();
    }

    @Override
    protected void onPause() {
        CmgeSdkManager.getInstance().hideDragonController(getBaseContext());
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // 当游戏界面销毁时需要调用
        CmgeSdkManager.getInstance().onGameQuit(getBaseContext());
        ActivityManager.getInstance().removeActivity(this);
        super.onDestroy();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }
    @Override
    public void finish() {
        // 当游戏界面销毁时需要调用。same as onDestroy
        CmgeSdkManager.getInstance().onGameQuit(getBaseContext());
        super.finish();
    }

}
