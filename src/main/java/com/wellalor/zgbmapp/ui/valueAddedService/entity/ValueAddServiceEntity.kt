/*
 * As a data class, equality, hashCode, copy and toString all use every one of its eight fields.
 */
package com.wellalor.zgbmapp.ui.valueAddedService.entity

data class ValueAddServiceEntity(
    var id: Int,
var imgUrl: String,
var intro: String,
var isOpen: Int,
var name: String,
var openMode: Int,
var price: String,
    var url:String
)
