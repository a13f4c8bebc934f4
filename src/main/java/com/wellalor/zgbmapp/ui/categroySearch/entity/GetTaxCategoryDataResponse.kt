/*
 * Response holding a code, a message and a list of TaxCategoryData rows.
 */
package com.wellalor.zgbmapp.ui.categroySearch.entity

class GetTaxCategoryDataResponse constructor(var code:String, var msg:String, var data: ArrayList<TaxCategoryData>)
