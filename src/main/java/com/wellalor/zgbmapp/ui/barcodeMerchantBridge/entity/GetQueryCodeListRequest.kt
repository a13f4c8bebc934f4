/*
 * Groups a code list query's paging, sort type and two code strings.
 */
package com.wellalor.zgbmapp.ui.barcodeMerchantBridge.entity

class GetQueryCodeListRequest(var expandcode : String,var pageindex : Int, var pagesize : Int,var sorttype : Int,var tccode : String)
