/*
 * Holds one scan-history record as mutable fields: the scanned code text and its parsed parts,
 * plus nested lists of title groups, content items, original and card details, and extra product
 * entries.
 */
package com.wellalor.zgbmapp.ui.mineScanningHistory.entity

/**
 * A plain class rather than a data class, so there is no generated equals or copy; the is-prefixed
 * flags are kept as strings, not booleans.
 */
class ScanInfoData(
    var GS1msg: String,
    var gtin: String,
    var aiString: String,
    var format: String,
    var content: String,
    var imageLink: ArrayList<String>,
    var infos: ArrayList<TitleItemData>,
    var knowledge: String,
    var isExpress: String,
    var isRetrospect: String,
    var batchNumber: String,
    var aiJsonArray: ArrayList<ContentItemData>,
    var isMoreProduct: String,
    var isURI: String,
    var originalInfo: ArrayList<ContentItemData>,
    var moreProductInfos: ArrayList<MoreProductInfoData>,
    var isCard: String,
    var cardInfo: ArrayList<ContentItemData>
)
