// Stand-in for Baidu's social SDK (not served by any registry): the listener of a share or sign-in.
package com.baidu.cloudsdk;

import org.json.JSONArray;
import org.json.JSONObject;

public interface IBaiduListener {
    void onCancel();

    void onError(BaiduException error);

    void onComplete(JSONObject values);

    void onComplete(JSONArray values);

    void onComplete();
}
