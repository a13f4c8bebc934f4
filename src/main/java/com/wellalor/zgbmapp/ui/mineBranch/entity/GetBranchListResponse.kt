/*
 * Wraps a branch list reply: result code, message and BranchEntity list.
 */
package com.wellalor.zgbmapp.ui.mineBranch.entity

class GetBranchListResponse(var code: String, var msg: String,var data: List<BranchEntity>) {

}
