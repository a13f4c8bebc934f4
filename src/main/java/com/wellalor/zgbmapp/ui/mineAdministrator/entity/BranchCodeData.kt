/*
 * Holds a branch code and name; toString returns only the name.
 */
package com.wellalor.zgbmapp.ui.mineAdministrator.entity

class BranchCodeData(
    var branchCode:String,
    var branchName:String
) {
    override fun toString(): String {
        return branchName
    }
}
