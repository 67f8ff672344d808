// Stand-in for Baidu's social SDK (not served by any registry): the services it shares to or signs in with.
package com.baidu.cloudsdk.social.core;

public enum MediaType {
    BAIDU, SINAWEIBO, WEIXIN_FRIEND, WEIXIN_TIMELINE, QQFRIEND
}
