package com.wellalor.zgbmapp.ui.queryGLN.entity

/**
 * Request body that carries the trimmed GLN entered on the query screen.
 */
class GetGLNCodeDetailRequest (
    var keyValue: String
)
