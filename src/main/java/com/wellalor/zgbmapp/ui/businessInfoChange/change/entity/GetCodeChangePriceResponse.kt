/*
 * Price response whose data is a plain non-null string, not an object.
 */
package com.wellalor.zgbmapp.ui.businessInfoChange.change.entity

class GetCodeChangePriceResponse (
    var code : String,
    var msg : String,
    var data : String
)
