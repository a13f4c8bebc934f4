/*
 * Sends the image at a local file path to the Baidu OCR SDK's business licence recogniser, asking
 * for orientation detection and high accuracy; the result or error reaches the caller through the
 * given listener.
 */
package com.wellalor.zgbmapp.ui.loginAndRegister;

import android.content.Context;

import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.model.OcrRequestParams;
import com.baidu.ocr.sdk.model.OcrResponseResult;

import java.io.File;

public class OcrUtil {

    private String TAG = "OcrUtil";

    public void getRecognizeOcrWords(Context mContext, String mImgUrl,OnResultListener<OcrResponseResult> callback){
        // 营业执照识别
        OcrRequestParams param = new OcrRequestParams();
        // mImgUrl is used as a file-system path, not as a URL.
        param.setImageFile(new File(mImgUrl));
        // 是否检测朝向
        param.putParam("detect_direction", true);
        // 识别精度设为 high
        param.putParam("accuracy", "high");
        /**
         * 通过 Sdk 来识别 营业执照图片的文字内容
         */
        OCR.getInstance(mContext).recognizeBusinessLicense(param, callback);
    }
}
