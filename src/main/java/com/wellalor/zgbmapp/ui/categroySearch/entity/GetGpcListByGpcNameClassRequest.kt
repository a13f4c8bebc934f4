/*
 * Request whose only field is the gpcName string to search by.
 */
package com.wellalor.zgbmapp.ui.categroySearch.entity

class GetGpcListByGpcNameClassRequest constructor(var gpcName:String)
