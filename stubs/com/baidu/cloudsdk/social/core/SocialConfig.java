// Stand-in for Baidu's social SDK (not served by any registry): the app's client ids, here a plain one.
package com.baidu.cloudsdk.social.core;

import android.content.Context;

public class SocialConfig {
    private static final SocialConfig INSTANCE = new SocialConfig();

    public static SocialConfig getInstance(Context context) {
        return INSTANCE;
    }

    public String getClientId(MediaType mediaType) {
        return "local-" + mediaType.toString().toLowerCase();
    }
}
