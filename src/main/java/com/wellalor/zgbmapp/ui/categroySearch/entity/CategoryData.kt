/*
 * Holds a category's code and name as two mutable strings.
 */
package com.wellalor.zgbmapp.ui.categroySearch.entity

class CategoryData constructor(var classCode:String,var className:String)
