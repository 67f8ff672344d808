/*
 * Extends the Baidu Weixin share activity and leaves intent handling entirely to it.
 */
package org.bradenia.aqi.wxapi;

import com.baidu.cloudsdk.social.share.handler.WeixinShareActivity;

public class WXEntryActivity extends WeixinShareActivity {

    @Override
    protected boolean handleIntent() {
        return super.handleIntent();
    }
}
