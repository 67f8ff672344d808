// Stand-in for Umeng's update check (an outside service, not rebuilt): logs the call.
package com.umeng.update;

import android.content.Context;
import android.util.Log;

public class UmengUpdateAgent {

    public static void update(Context context) {
        Log.i("UmengUpdateAgent(stand-in)", "update check for " + context.getPackageName());
    }
}
