package com.wellalor.zgbmapp.ui.valueAddedService.entity

/**
 * Holds only a code and a message string, with no data payload.
 */
class OpenFreeServiceResponse(var code: String, var msg: String)
