/*
 * Wraps a list of EcrEventData with a result code and message.
 */
package com.wellalor.zgbmapp.ui.trainingEvent.entity

class GetEcrEventListResponse(
    var code: String,
    var msg: String,
    var data: ArrayList<EcrEventData>
)
