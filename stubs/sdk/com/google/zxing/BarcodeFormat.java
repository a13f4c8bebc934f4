// Stand-in for ZXing core's com.google.zxing.BarcodeFormat: the served core's constants, in the same
// order, plus HANXIN, which the scanner reports for Han Xin codes. It shadows the served class.
package com.google.zxing;

public enum BarcodeFormat {
    AZTEC,
    CODABAR,
    CODE_39,
    CODE_93,
    CODE_128,
    DATA_MATRIX,
    EAN_8,
    EAN_13,
    ITF,
    MAXICODE,
    PDF_417,
    QR_CODE,
    RSS_14,
    RSS_EXPANDED,
    UPC_A,
    UPC_E,
    UPC_EAN_EXTENSION,
    HANXIN
}
