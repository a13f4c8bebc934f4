/*
 * Wraps a list of EventFileData with a result code and message.
 */
package com.wellalor.zgbmapp.ui.trainingEvent.entity

class GetEventFileListResponse(
    var code: String,
    var msg: String,
    var data: ArrayList<EventFileData>
)
