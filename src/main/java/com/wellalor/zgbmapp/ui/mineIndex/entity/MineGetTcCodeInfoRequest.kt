/*
 * Holds a single mutable card number string as a request payload.
 */
package com.wellalor.zgbmapp.ui.mineIndex.entity

class MineGetTcCodeInfoRequest(var cardNo: String)
{

}
