/*
 * Holds a code and a GTIN string, both required when constructed.
 */
package com.wellalor.zgbmapp.ui.checkCodeCalculation.entity

class CheckCodeByGtinRequest {
    constructor(code: String, gtin: String) {
        this.code = code
        this.gtin = gtin
    }
    var code: String
    var gtin: String
}
