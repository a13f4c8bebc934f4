/*
 * Holds the code and message returned for a delete-by-name request.
 */
package com.wellalor.zgbmapp.ui.enterpriseRegister.entity

class DeleteFileByNameResponse(
        var code: String,
        var msg: String
)
