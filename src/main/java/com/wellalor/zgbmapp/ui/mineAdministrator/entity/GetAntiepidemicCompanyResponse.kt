/*
 * Response wrapper: code, msg and an ArrayList of AntipidemicCompany entries.
 */
package com.wellalor.zgbmapp.ui.mineAdministrator.entity

class GetAntiepidemicCompanyResponse(
    var code:String,
    var msg:String,
    var data:ArrayList<AntipidemicCompany>
)
