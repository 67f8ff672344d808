// Stand-in for Baidu's sign-in screen (a sign-in service, not rebuilt): started with the extras
// client_id and media_type, it keeps a session of a day for that media type, tells the listener
// and finishes.
package com.baidu.cloudsdk.social.oauth;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.baidu.cloudsdk.IBaiduListener;
import com.baidu.cloudsdk.social.core.SessionManager;

public class SocialOAuthActivity extends Activity {
    private static IBaiduListener listener;

    public static void setListener(IBaiduListener baiduListener) {
        listener = baiduListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String mediaType = getIntent().getStringExtra("media_type");
        Log.i("SocialOAuth(stand-in)", "sign-in of " + getIntent().getStringExtra("client_id")
                + " with " + mediaType);
        SessionManager.getInstance(this).save(mediaType,
                System.currentTimeMillis() + 24 * 60 * 60 * 1000L);
        if (listener != null) {
            listener.onComplete();
        }
        finish();
    }
}
