/*
 * Holds the single key value for a foreign code detail request.
 */
package com.wellalor.zgbmapp.ui.queryGLN.entity

class GetForeignCodeDetailRequest (
    var keyValue: String
)
