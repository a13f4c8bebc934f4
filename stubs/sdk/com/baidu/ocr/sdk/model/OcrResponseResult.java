// Stand-in for Baidu OCR's answer (com.baidu.ocr.sdk.model.OcrResponseResult): the JSON text.
package com.baidu.ocr.sdk.model;

public class OcrResponseResult {

    private String jsonRes;

    public String getJsonRes() {
        return jsonRes;
    }
}
