/*
 * Pairs one heading key with the list of content items under it.
 */
package com.wellalor.zgbmapp.ui.mineScanningHistory.entity

data class TitleItemData(
    var key: String,
    var value: ArrayList<ContentItemData>
)
