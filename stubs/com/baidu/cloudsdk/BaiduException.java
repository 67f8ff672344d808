// Stand-in for Baidu's social SDK (not served by any registry): an error reported to a listener.
package com.baidu.cloudsdk;

public class BaiduException extends Exception {
    private final int errorCode;

    public BaiduException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
