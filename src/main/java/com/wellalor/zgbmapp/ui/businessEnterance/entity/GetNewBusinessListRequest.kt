/*
 * Request body for reqNewBusinessList that carries only the user's userId.
 */
package com.wellalor.zgbmapp.ui.businessEnterance.entity

class GetNewBusinessListRequest(
    var userId:String
) {
}
