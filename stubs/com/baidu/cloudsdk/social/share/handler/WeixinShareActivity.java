// Stand-in for Baidu's Weixin callback screen (a share service, not rebuilt): hands the intent
// it was started with to handleIntent() and finishes.
package com.baidu.cloudsdk.social.share.handler;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

public class WeixinShareActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleIntent();
        finish();
    }

    protected boolean handleIntent() {
        Log.i("WeixinShare(stand-in)", "Weixin result: " + getIntent());
        return true;
    }
}
