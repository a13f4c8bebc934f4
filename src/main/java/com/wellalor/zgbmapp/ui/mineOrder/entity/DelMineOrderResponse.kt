/*
 * Holds the code and msg returned after deleting an order.
 */
package com.wellalor.zgbmapp.ui.mineOrder.entity

open class DelMineOrderResponse(var code:String,var msg:String) {
}
