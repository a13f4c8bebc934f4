/*
 * Request whose single field is the id of the branch asked for.
 */
package com.wellalor.zgbmapp.ui.mineBranch.entity

class GetBranchDetailRequest(var id: String)
