/*
 * Request body that carries the sn of the pay order to delete.
 */
package com.wellalor.zgbmapp.ui.businessDialog.entity

class DelPayOrderRequest(
    var sn: String
) {
}
