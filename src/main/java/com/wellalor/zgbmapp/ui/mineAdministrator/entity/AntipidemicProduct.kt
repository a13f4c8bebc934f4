/*
 * Data holder for one product record: four non-null String properties.
 */
package com.wellalor.zgbmapp.ui.mineAdministrator.entity

class AntipidemicProduct(
    var brand:String,
    var description:String,
    var gtin:String,
    var imgUrl:String) {
}
