/*
 * Declares an empty request type with no fields for the branch list.
 */
package com.wellalor.zgbmapp.ui.mineBranch.entity

class GetBranchListRequest
