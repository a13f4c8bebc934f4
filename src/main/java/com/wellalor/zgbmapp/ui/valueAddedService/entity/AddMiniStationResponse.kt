/*
 * Wraps a code and message string with an AddMiniStationResponseData payload, all non-null.
 */
package com.wellalor.zgbmapp.ui.valueAddedService.entity

class AddMiniStationResponse(var code:String, var msg:String, var data:AddMiniStationResponseData)
