/*
 * Request type with no fields and no parameters.
 */
package com.wellalor.zgbmapp.ui.productManger.entity

class NetContentRequest
