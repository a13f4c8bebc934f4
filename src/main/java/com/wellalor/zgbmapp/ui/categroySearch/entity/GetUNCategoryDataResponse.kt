/*
 * Response holding a code, a message and a list of UNCategoryData rows.
 */
package com.wellalor.zgbmapp.ui.categroySearch.entity

class GetUNCategoryDataResponse constructor(var code:String, var msg:String, var data: ArrayList<UNCategoryData>)
