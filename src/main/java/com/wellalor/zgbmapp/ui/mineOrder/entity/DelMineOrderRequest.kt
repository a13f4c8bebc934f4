/*
 * Carries the order serial number sn identifying which order to delete.
 */
package com.wellalor.zgbmapp.ui.mineOrder.entity

class DelMineOrderRequest(var sn:String) {
}
