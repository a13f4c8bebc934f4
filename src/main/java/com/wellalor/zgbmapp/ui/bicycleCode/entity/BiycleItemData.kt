/*
 * One bicycle code result row: a code and its firm name.
 */
package com.wellalor.zgbmapp.ui.bicycleCode.entity

class BiycleItemData(var code: String, var firmName: String)
