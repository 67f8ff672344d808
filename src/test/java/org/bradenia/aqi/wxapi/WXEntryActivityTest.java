/*
 * Starts WXEntryActivity with an error-code extra of 0 and expects it to finish within onCreate
 * and to log the Intent it received under WeixinShareActivity's log tag.
 */
package org.bradenia.aqi.wxapi;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

    @Test
    public void weixinResultIsHandled() {
        Intent result = new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class)
                .putExtra("_wxapi_baseresp_errcode", 0);
        // Only create() runs, so isFinishing() must already be true right after onCreate.
        WXEntryActivity activity = Robolectric.buildActivity(WXEntryActivity.class, result).create().get();
        assertTrue(activity.isFinishing());
        // handleIntent logs "Weixin result: " plus the Intent, whose text names its component, so
        // the class name appears in the first message.
        assertTrue(ShadowLog.getLogsForTag("WeixinShare(stand-in)").get(0).msg.contains("WXEntryActivity"));
    }
}
