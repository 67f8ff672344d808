// Stand-in for Umeng's feedback service (an outside service, not rebuilt): logs the call and
// shows that the feedback service was opened.
package com.umeng.fb;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

public class UMFeedbackService {

    public static void openUmengFeedbackSDK(Context context) {
        Log.i("UMFeedbackService(stand-in)", "feedback opened for " + context.getPackageName());
        Toast.makeText(context, "feedback service opened", Toast.LENGTH_SHORT).show();
    }
}
