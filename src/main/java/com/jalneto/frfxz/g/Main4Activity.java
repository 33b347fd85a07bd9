/*
 * Login screen that runs the SDK login on start and again when the button is tapped. On success,
 * both callbacks URL-encode the signature and build the game URL from the user id, login timestamp
 * and signature. They store that URL in the static UserUrl, show the SDK controller and open
 * Main3Activity, which reads UserUrl in its onCreate. Code -2 is only logged, and the button lets
 * the user try again.
 */
package com.jalneto.frfxz.g;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.cmge.overseas.sdk.CmgeSdkManager;
import com.cmge.overseas.sdk.ILoginCallback;
import com.cmge.overseas.sdk.LoginResult;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 登入頁面
 取得最新User資訊
 前往GameURL

*/



public class Main4Activity extends AppCompatActivity implements View.OnClickListener {

    private Button btnM4Login;
    /**
     * Sign and eSign are instance fields, so a later login overwrites them, and eSign keeps its
     * old value if encoding throws.
     */
    private String Sign = "";
    private String eSign = "";
    /**
     * Static so Main3Activity can read it without an Intent extra; each successful login replaces
     * it.
     */
    public static String UserUrl = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main4);
        Log.e("M4","Enter Main4Activity!");
        ActivityManager.getInstance().addActivity(this);

        btnM4Login = findViewById(R.id.btnM4Test);
        btnM4Login.setOnClickListener(this);

        // 初始化 SDK ,並進入註冊登入頁面
        CmgeSdkManager.getInstance().launchLoginActivity(Main4Activity.this, new ILoginCallback() {
            @Override
            public void callback(int code, String message, LoginResult result) {
                // Code 0 is the only path that builds the URL and enters the game.
                if (code == 0) {
                    Log.e("M4","M4 進入登錄畫面且登錄成功!");
                    Sign = result.sign;

                    /**
                        取得使用者所屬資訊
                     *
                    */
                    try {
                        if (Sign.equals(result.sign)) {
                            // URLEncoder turns spaces into '+' and reserved signs into escapes, so
                            // a sign of "a b+" becomes "a+b%2B" and cannot split the query string.
                            eSign = URLEncoder.encode(Sign,"UTF-8");
                        }

                    } catch (UnsupportedEncodingException e) {
                        // UTF-8 is a charset every Java platform must support, so this branch is
                        // not expected to run.
                        e.printStackTrace();
                    }
                    String userId = result.userId;
                    // Appending to an empty string gives the decimal text of the timestamp.
                    // Example: userId 7, timestamp 42 and sign "a b+" give
                    // index.html?gid=15&guid=&userId=7&loginTime=42&sign=a+b%2B&os=android.
                    String loginTime = result.timestamp+"";

                    /**
                     * 組成 UserUrl
                    */

                    UserUrl = "https://cdn.example/index.html" +
                            "?gid=15"+
                            "&guid="+
                            "&userId=" + userId+
                            "&loginTime=" + loginTime +
                            "&sign=" + eSign +
                            "&os=android";

                    // 登入成功後調用，展示龍暱
                    CmgeSdkManager.getInstance().showDragonController(Main4Activity.this, 0, 300, false);
                    // 進入遊戲
                    Intent intent = new Intent(Main4Activity.this, Main3Activity.class);
                    Log.e("M4","Main4Activity 跳轉至 Main3Activity!");
                    // UserUrl is assigned above, before this call, so the new activity's onCreate
                    // finds it.
                    startActivity(intent);


                } else if (code == -2) {
                    // 登錄失敗或無登錄頁面。
                    Log.e("M4","M4 進入登錄畫但登錄失敗!");
                }
            }
        }, true);
    }

    @Override
    public void onClick(View view) {
        // Repeats the onCreate login flow line for line, so a change to one callback must also be
        // made in the other.
        CmgeSdkManager.getInstance().launchLoginActivity(Main4Activity.this, new ILoginCallback() {
            @Override
            public void callback(int code, String message, LoginResult result) {
                if (code == 0) {
                    Log.e("M4","M4 進入登錄畫面且登錄成功!");
                    Sign = result.sign;

                    /**
                     取得使用者所屬資訊
                     *
                     */
                    try {
                        if (Sign.equals(result.sign)) {
                            eSign = URLEncoder.encode(Sign,"UTF-8");
                        }

                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    String userId = result.userId;
                    String loginTime = result.timestamp+"";


                    /**
                     * 組成 UserUrl
                     */

                    UserUrl = "https://cdn.example/index.html" +
                            "?gid=15"+
                            "&guid="+
                            "&userId=" + userId+
                            "&loginTime=" + loginTime +
                            "&sign=" + eSign +
                            "&os=android";

                    // 登入成功後調用，展示龍暱
                    CmgeSdkManager.getInstance().showDragonController(Main4Activity.this, 0, 300, false);
                    // 進入遊戲
                    Intent intent = new Intent(Main4Activity.this, Main3Activity.class);
                    Log.e("M4","Main4Activity 跳轉至 Main3Activity!");
                    startActivity(intent);


                } else if (code == -2) {
                    // 登錄失敗或無登錄頁面。
                    Log.e("M4","M4 進入登錄畫但登錄失敗!");
                }
            }
        }, true);

    }

    @Override
    public void onBackPressed() {
        // Back shows the shared exit dialog; its confirm button ends every registered activity and
        // the process.
        ActivityManager.getInstance().exitGameAskAlertDialog(this);
    }

    @Override
    public void onDestroy() {
        // 当游戏界面销毁时需要调用
        CmgeSdkManager.getInstance().onGameQuit(getBaseContext());
        ActivityManager.getInstance().removeActivity(this);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        // Paired with hideDragonController in onPause so the floating controller appears only
        // while this screen is in front.
        CmgeSdkManager.getInstance().showDragonController(getBaseContext(), 0, 300, false);
        super.onResume();
    }

    @Override
    protected void onPause() {
        CmgeSdkManager.getInstance().hideDragonController(getBaseContext());
        super.onPause();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }
    @Override
    public void finish() {
        // 当游戏界面销毁时需要调用。
        CmgeSdkManager.getInstance().onGameQuit(getBaseContext());
        super.finish();
    }

}
