/*
 * Shows the consent screen from the activity_gdpr layout and wires its agree and reject buttons,
 * where each click only writes a log entry and stores or returns nothing.
 */
package com.talnenix.commonsdk.base.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.talnenix.commonsdk.R;
import com.talnenix.commonsdk.base.utils.LogUtils;

/**
 * GDPR授权页面
 */
public class GDPRActivity extends Activity {

    private static String TAG = "GDPRActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Layout inflation, button lookup and listener setup share one try, so a missing layout or
        // a null button is printed instead of crashing, and the screen then stays without working
        // buttons.
        try {
            setContentView(R.layout.activity_gdpr);
            Button bt_agree = findViewById(R.id.bt_agree);
            Button bt_reject = findViewById(R.id.bt_reject);
            bt_agree.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LogUtils.e(TAG,"点击了同意按钮");

                }
            });
            bt_reject.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LogUtils.e(TAG,"点击了拒绝按钮");

                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


}
