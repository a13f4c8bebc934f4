/*
 * Holds only a title string, the single input for a barcode-detail request.
 */
package com.wellalor.zgbmapp.ui.barcodeCreate.entity

class BarcodeDetailRequest(
    var title: String
)
