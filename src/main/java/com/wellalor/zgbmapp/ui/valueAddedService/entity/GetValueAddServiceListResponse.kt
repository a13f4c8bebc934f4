package com.wellalor.zgbmapp.ui.valueAddedService.entity

/**
 * Holds a code, a message and a mutable ArrayList of ValueAddServiceEntity items.
 */
class GetValueAddServiceListResponse (var code:String,var msg:String,var data:ArrayList<ValueAddServiceEntity>)
