// Stand-in for Baidu's social SDK (not served by any registry): keeps the sign-in sessions that the
// sign-in stand-in (SocialOAuthActivity) creates, in a private preferences file of the app.
package com.baidu.cloudsdk.social.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public class SessionManager {
    private static final String TAG = "SessionManager(stand-in)";
    private final SharedPreferences store;

    private SessionManager(Context context) {
        store = context.getSharedPreferences("stand_in_sessions", Context.MODE_PRIVATE);
    }

    public static SessionManager getInstance(Context context) {
        return new SessionManager(context);
    }

    public Session get(String mediaType) {
        long expiresAt = store.getLong(mediaType, -1);
        return expiresAt < 0 ? null : new Session(expiresAt);
    }

    public void save(String mediaType, long expiresAt) {
        Log.i(TAG, "session kept for " + mediaType);
        store.edit().putLong(mediaType, expiresAt).commit();
    }

    public void remove(String mediaType) {
        Log.i(TAG, "session removed for " + mediaType);
        store.edit().remove(mediaType).commit();
    }

    public static class Session {
        private final long expiresAt;

        Session(long expiresAt) {
            this.expiresAt = expiresAt;
        }

        public boolean isExpired() {
            return System.currentTimeMillis() >= expiresAt;
        }
    }
}
