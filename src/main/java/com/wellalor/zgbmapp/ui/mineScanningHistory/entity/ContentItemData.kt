/*
 * A key and value text pair; as a data class it compares by both values.
 */
package com.wellalor.zgbmapp.ui.mineScanningHistory.entity

data class ContentItemData(
        var key:String,
        var value:String
)
