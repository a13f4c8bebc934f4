/*
 * Carries a single userId string as its only, required field.
 */
package com.wellalor.zgbmapp.ui.valueAddedService.entity

class GetValueAddServiceListRequest(var userId:String)
