// Stand-in for Baidu's social SDK (not served by any registry): what is to be shared.
package com.baidu.cloudsdk.social.share;

import android.graphics.Bitmap;

public class ShareContent {
    String title;
    String content;
    String linkUrl;
    Bitmap imageData;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public void setImageData(Bitmap imageData) {
        this.imageData = imageData;
    }

    public void setWXMediaObjectType(int type) {
    }

    public void setQQRequestType(int type) {
    }
}
