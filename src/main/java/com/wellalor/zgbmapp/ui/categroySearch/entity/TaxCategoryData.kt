/*
 * Holds one product name, its tariff item and an integer tier.
 */
package com.wellalor.zgbmapp.ui.categroySearch.entity

class TaxCategoryData(

        var productName: String,

        var tariffItem: String,

        var tier: Int
)
