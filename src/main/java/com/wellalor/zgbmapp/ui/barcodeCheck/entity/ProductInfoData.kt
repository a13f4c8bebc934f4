/*
 * Product result: a list of image links plus ContentItemData content entries.
 */
package com.wellalor.zgbmapp.ui.barcodeCheck.entity

import com.wellalor.zgbmapp.ui.mineScanningHistory.entity.ContentItemData

data class ProductInfoData(var imageLink: ArrayList<String>, var infos: ArrayList<ContentItemData>)
