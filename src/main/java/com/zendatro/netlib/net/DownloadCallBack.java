package com.zendatro.netlib.net;

/**
 * Progress and outcome of a file download; callers override what they need.
 */
public abstract class DownloadCallBack {

    public void onProgress(int progress) {
    }

    public void onCompleted() {
    }

    public void onError(String msg) {
    }
}
