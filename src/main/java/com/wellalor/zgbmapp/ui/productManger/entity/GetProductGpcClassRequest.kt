/*
 * Request for classes at a given level, with an optional parent id.
 */
package com.wellalor.zgbmapp.ui.productManger.entity

class GetProductGpcClassRequest(var level: Int, var pid: Int?)
