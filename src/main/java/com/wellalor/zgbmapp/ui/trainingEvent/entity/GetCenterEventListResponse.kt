/*
 * Wraps a list of CenterEventData with a result code and message.
 */
package com.wellalor.zgbmapp.ui.trainingEvent.entity

class GetCenterEventListResponse(
    var code: String,
    var msg: String,
    var data: ArrayList<CenterEventData>
)
