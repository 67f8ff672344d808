// Stand-in for Baidu's social share service (not rebuilt): logs what would be posted and reports
// completion to the listener.
package com.baidu.cloudsdk.social.share;

import android.content.Context;
import android.util.Log;

import com.baidu.cloudsdk.IBaiduListener;

public class SocialShare {
    private static final String TAG = "SocialShare(stand-in)";

    public static SocialShare getInstance(Context context) {
        return new SocialShare();
    }

    public void share(ShareContent content, String mediaType, IBaiduListener listener) {
        Log.i(TAG, "share to " + mediaType + ": " + content.title + " | " + content.content
                + " | " + content.linkUrl + " | image "
                + (content.imageData == null ? "none"
                        : content.imageData.getWidth() + "x" + content.imageData.getHeight()));
        listener.onComplete();
    }
}
