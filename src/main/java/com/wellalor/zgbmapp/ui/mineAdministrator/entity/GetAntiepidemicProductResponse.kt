/*
 * Response wrapper: code, msg and an ArrayList of AntipidemicProduct entries.
 */
package com.wellalor.zgbmapp.ui.mineAdministrator.entity

class GetAntiepidemicProductResponse(
    var code:String,
    var msg:String,
    var data:ArrayList<AntipidemicProduct>
) {
}
