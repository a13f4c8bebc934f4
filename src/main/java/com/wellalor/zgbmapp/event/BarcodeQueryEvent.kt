/*
 * Holds the type id string carried by a barcode query event.
 */
package com.wellalor.zgbmapp.event

class BarcodeQueryEvent (typeId: String){
    var typeId:String
    init {
        this.typeId = typeId
    }

    override fun toString(): String {
        return "typeId: $typeId"
    }
}
