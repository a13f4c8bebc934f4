/*
 * Holds a single mutable card number string as a request payload.
 */
package com.wellalor.zgbmapp.ui.mineIndex.entity

class MineGetProductInfoRequest(var cardNo: String)
{

}
