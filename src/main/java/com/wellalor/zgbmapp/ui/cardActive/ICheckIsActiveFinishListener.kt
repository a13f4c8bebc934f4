/*
 * A one-method listener whose onHasActive takes no arguments and returns nothing.
 */
package com.wellalor.zgbmapp.ui.cardActive

/**
 * 重新获取激活卡状态的监听
 */
interface ICheckIsActiveFinishListener{
    fun onHasActive()
}
