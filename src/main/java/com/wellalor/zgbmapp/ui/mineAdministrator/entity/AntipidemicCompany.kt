/*
 * Data holder for one company record: four String properties, all non-null.
 */
package com.wellalor.zgbmapp.ui.mineAdministrator.entity

class AntipidemicCompany(
    var firmId:String,
    var contanct:String,
    var firmName:String,
    var phone:String
) {
}
