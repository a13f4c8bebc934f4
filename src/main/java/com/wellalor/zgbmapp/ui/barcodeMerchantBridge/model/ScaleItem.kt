/*
 * Holds a ratio with its width and height, all as strings, set together through the only
 * constructor.
 */
package com.wellalor.zgbmapp.ui.barcodeMerchantBridge.model

class ScaleItem {

    var ratio: String = ""
    var width: String = ""
    var height: String = ""

    constructor(ratio: String, width: String, height: String) {
        this.ratio = ratio
        this.width = width
        this.height = height
    }
}
