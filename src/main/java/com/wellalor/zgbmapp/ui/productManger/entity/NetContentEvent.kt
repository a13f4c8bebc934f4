/*
 * Wraps one NetContentData value in an event object.
 */
package com.wellalor.zgbmapp.ui.productManger.entity

class NetContentEvent(var data: NetContentData)
