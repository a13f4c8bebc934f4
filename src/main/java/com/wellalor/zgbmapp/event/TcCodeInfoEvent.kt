/*
 * Wraps a MineGetTcCodeInfoResponse so it can be passed around as an event object.
 */
package com.wellalor.zgbmapp.event

import com.wellalor.zgbmapp.ui.mineIndex.entity.MineGetTcCodeInfoResponse

class TcCodeInfoEvent (response : MineGetTcCodeInfoResponse){
    val response : MineGetTcCodeInfoResponse
    init {
        this.response = response
    }
}
