/*
 * Wraps a string list; the product detail screen places one as its first row.
 */
package com.wellalor.zgbmapp.ui.mineScanningHistory.entity

data class ImageItemData(
        var imageArray: ArrayList<String>
)
