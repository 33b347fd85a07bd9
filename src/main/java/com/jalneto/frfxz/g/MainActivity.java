/*
 * Splash screen shown for two seconds before the login screen. onCreate posts a delayed message to
 * its own Handler, and handleMessage opens Main4Activity and finishes this activity. onDestroy
 * drops the message if it is still pending.
 */
package com.jalneto.frfxz.g;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

/**
 * First View
 *
* First to Main4 page(Login)
 */


public class MainActivity extends AppCompatActivity {
    private static final int GOTO_MAIN_ACTIVITY = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Log.e("M1","Enter MainActivity!");
        ActivityManager.getInstance().addActivity(this);
        // The delay is 2000 ms; the message's what field carries GOTO_MAIN_ACTIVITY, the only code
        // handleMessage acts on.
        mHandler.sendEmptyMessageDelayed(GOTO_MAIN_ACTIVITY, 2000);

    }

    @Override
    protected void onDestroy() {
        // Leaving before the two seconds pass must not open the login screen.
        mHandler.removeMessages(GOTO_MAIN_ACTIVITY);
        ActivityManager.getInstance().removeActivity(this);
        super.onDestroy();
    }
    /**
     * Built with the no-argument constructor while the activity is constructed on the main thread,
     * so messages are handled on that thread.
     */
    private Handler mHandler = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == GOTO_MAIN_ACTIVITY) {
                Intent intent = new Intent();
                intent.setClass(MainActivity.this, Main4Activity.class);
                Log.e("M1","MainActivity 跳轉至 Main4Activity!");
                startActivity(intent);
                // Finishing here means back from the login screen cannot return to the splash.
                finish();
            }

        };
    };
}
