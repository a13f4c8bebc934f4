/*
 * Carries one flag, isOpen, which callers must set on construction.
 */
package com.wellalor.zgbmapp.ui.productManger.entity

class ResponseData(var isOpen: Boolean)
