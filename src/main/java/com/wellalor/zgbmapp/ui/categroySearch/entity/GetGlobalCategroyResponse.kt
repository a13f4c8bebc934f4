/*
 * Response holding a code, a message and a list of GlobalCategoryData rows.
 */
package com.wellalor.zgbmapp.ui.categroySearch.entity

class GetGlobalCategroyResponse constructor(var code:String, var msg:String, var data: ArrayList<GlobalCategoryData>)
