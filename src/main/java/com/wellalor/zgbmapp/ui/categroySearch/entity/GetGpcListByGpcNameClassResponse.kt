/*
 * Response holding a code, a message and a list of GpcClassItemData entries.
 */
package com.wellalor.zgbmapp.ui.categroySearch.entity

import com.wellalor.zgbmapp.ui.productManger.entity.GpcClassItemData

class GetGpcListByGpcNameClassResponse constructor(var code:String, var msg:String, var data: ArrayList<GpcClassItemData>)
