/*
 * Holds one branch's id, name and coordinate string as mutable properties.
 */
package com.wellalor.zgbmapp.ui.mineBranch.entity

class BranchEntity(var id: Int, var branchName: String, var coord: String)
