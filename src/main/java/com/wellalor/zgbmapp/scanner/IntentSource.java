/*
 * Lists where a scan request came from; onResume sets CaptureActivity's source to NONE.
 */
package com.wellalor.zgbmapp.scanner;

/**
 * 扫描请求的来源
 */
enum IntentSource {

    NATIVE_APP_INTENT,
    PRODUCT_SEARCH_LINK,
    ZXING_LINK,
    NONE
    
}
