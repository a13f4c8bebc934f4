/*
 * Holds the code, message and branch data returned for a branch detail request.
 */
package com.wellalor.zgbmapp.ui.enterpriseRegister.entity

import com.wellalor.zgbmapp.ui.businessInfoChange.extension.entity.BranchCodeResultData

class GetBranchDetailBySnResponse(
        var code: String,
        var msg: String,
        var data: BranchCodeResultData
)
