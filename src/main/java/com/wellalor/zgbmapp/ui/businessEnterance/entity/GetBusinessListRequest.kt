/*
 * Request body for reqBusinessList that identifies the user by userId.
 */
package com.wellalor.zgbmapp.ui.businessEnterance.entity

class GetBusinessListRequest(
    var userId: String
) {
}
