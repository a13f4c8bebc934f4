// Stand-in for Baidu OCR's access token (com.baidu.ocr.sdk.model.AccessToken).
package com.baidu.ocr.sdk.model;

public class AccessToken {
}
