/*
 * Carries a file name and an sn value for a delete-by-name request.
 */
package com.wellalor.zgbmapp.ui.enterpriseRegister.entity

class DeleteFileByNameRequest(
        var fileName: String,
        var sn: String
)
