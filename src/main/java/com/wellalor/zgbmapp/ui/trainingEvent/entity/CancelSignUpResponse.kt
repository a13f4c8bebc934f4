/*
 * Holds the code and message of a cancel sign-up response.
 */
package com.wellalor.zgbmapp.ui.trainingEvent.entity

class CancelSignUpResponse(
    var code: String,
    var msg: String
)
