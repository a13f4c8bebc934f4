/*
 * Callback that RetrofitClient runs on the main thread after an HTTP 401 reply.
 */
package com.zendatro.netlib.net;

public interface TokenExpiredListener {
    void onTokenExpired();
}
