/*
 * Wraps a userId as the only field of the business-list request.
 */
package com.wellalor.zgbmapp.ui.homePage.entity

class GetBusinessListRequest(var userId: String)
