/*
 * Reply holding a status code, a message and a CategoryData list.
 */
package com.wellalor.zgbmapp.ui.categroySearch.entity

import java.util.ArrayList

class ProductGetProductClassResponse(var code: String, var msg: String, var data: ArrayList<CategoryData>)
