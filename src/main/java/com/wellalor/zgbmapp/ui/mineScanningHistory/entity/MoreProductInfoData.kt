/*
 * Product detail payload: an image list, titled info groups, importer name and product name.
 */
package com.wellalor.zgbmapp.ui.mineScanningHistory.entity

class MoreProductInfoData (
        var imageLink: ArrayList<String>,
        var infos: ArrayList<TitleItemData>,
        var importerName: String,
        var productName: String
)
