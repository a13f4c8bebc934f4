/*
 * Describes one business entry with its name, image and target URLs, and an Int isFromValueAdd.
 */
package com.wellalor.zgbmapp.ui.businessEnterance.entity

class BusinessEntity(
    var isFromValueAdd: Int,
    var name: String,
    var valueImageUrl: String,
    var valueUrl: String
) {

}
