/*
 * Pairs a price string with an sn string, both required at construction.
 */
package com.wellalor.zgbmapp.ui.valueAddedService.entity

class AddMiniStationResponseData(var price:String, var sn:String)
