/*
 * Carries money and sn as required strings; money stays a String, not a number.
 */
package com.wellalor.zgbmapp.ui.valueAddedService.entity

class RecordMiniStationOrderRequest (var money:String,var sn:String)
