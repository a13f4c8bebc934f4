/*
 * One class entry with its own id, its parent id, a code, a hierarchy and two descriptions.
 */
package com.wellalor.zgbmapp.ui.productManger.entity

class GpcClassItemData(
    var id: Int,
    var pid: Int,
    var code: String,
    var hierarchy: String,
    var description: String,
    var description_en: String
)
