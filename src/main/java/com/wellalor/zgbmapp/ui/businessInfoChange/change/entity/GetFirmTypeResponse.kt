/*
 * Holds a status code, a message and a nullable list of firm type id and name pairs.
 */
package com.wellalor.zgbmapp.ui.businessInfoChange.change.entity

class GetFirmTypeResponse(var code: String,
                          var msg: String,
                          var data: ArrayList<FirmTypeData>?) {

    class FirmTypeData(var firmtypeid: String,
                       var firmtypename: String
    )
}
