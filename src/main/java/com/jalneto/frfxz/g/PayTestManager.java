/*
 * Short-lived screen that turns the payment JSON from the game page into SDK pay parameters and
 * starts the payment. onCreate parses AndroidToJS.Paydata into paramsMap, and onStart passes the
 * map to the SDK's pay call. onStop finishes the activity, so each instance makes one pay request
 * and its result is only logged.
 */
package com.jalneto.frfxz.g;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.cmge.overseas.sdk.CmgeSdkManager;
import com.cmge.overseas.sdk.payment.CmgePayListener;
import com.cmge.overseas.sdk.payment.common.entity.PayCallbackInfo;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 由 AndroidToJS 中呼叫 進行RUN
 * 將web獲取的JSONObject轉換成HashMap 後丟入 CmgeSdkManager 中進行計費
 *
 */

    public class PayTestManager extends Activity {
        /**
         * Filled in onCreate and read in onStart, which the lifecycle runs after onCreate; its
         * keys are the names handed to the SDK pay call.
         */
        private HashMap<String,String> paramsMap = new HashMap<String, String>();

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            Log.e("PayTestManager","Enter PayTestManager!");

            String server = "";//服务器名
            String serverId = "";//服务器ID
            String roleId = "";//角色ID
            String role = "";//角色名
            String goodsDes = "";//商品描述
            String goodsName = "";//商品名称
            String feePointId = "";//计费点ID
            String title = "";//支付面板标题
            String callBackInfo = "";

            try {
                // getString throws JSONException on a missing key as well as on malformed JSON, so
                // a payload lacking only title still lands in the catch below.
                JSONObject jsonObj = new JSONObject(AndroidToJS.Paydata);
                server = jsonObj.getString("server");
                serverId = jsonObj.getString("serverId");
                roleId = jsonObj.getString("roleId");
                role = jsonObj.getString("role");
                goodsDes = jsonObj.getString("goodsDes");
                goodsName = jsonObj.getString("goodsName");
                // The JSON key and the map key are both feePointID with a capital D, unlike the
                // local variable.
                feePointId = jsonObj.getString("feePointID");
                title = jsonObj.getString("title");
                callBackInfo = jsonObj.getString("callBackInfo");
            } catch (JSONException e) {
                e.printStackTrace();
                // Any parse failure sends all parameters empty
                server = "";
                serverId = "";
                roleId = "";
                role = "";
                goodsDes = "";
                goodsName = "";
                feePointId = "";
                title = "";
                callBackInfo = "";
            }
            paramsMap.put("server", server);
            paramsMap.put("serverId", serverId);
            paramsMap.put("roleId", roleId);
            paramsMap.put("role", role);
            paramsMap.put("goodsDes", goodsDes);
            paramsMap.put("goodsName", goodsName);
            paramsMap.put("feePointID", feePointId);
            paramsMap.put("title", title);
            paramsMap.put("callBackInfo", callBackInfo);

        }
        @Override
        protected void onStart() {
            super.onStart();

            // Since onStop finishes this activity, it never returns through onRestart, so pay runs
            // once per instance.
            CmgeSdkManager.getInstance().pay(PayTestManager.this, paramsMap, new CmgePayListener() {
                @Override
                public void onPayFinish(PayCallbackInfo callbackInfo) {
                    // statusCode 0 counts as success; any other value is logged as failure.
                    if (callbackInfo.statusCode == 0) {
                        Log.e("PayTestManager","處理支付成功!");
                    } else {
                        Log.e("PayTestManager","處理支付失敗!");

                    }
                }
            });
        }

        @Override
        protected void onStop() {
            Log.e("PayTest","Enter onStop");
            // Finishing on stop means that once this screen is no longer visible, it ends rather
            // than waiting in the back stack.
            finish();
            super.onStop();
        }

    }
