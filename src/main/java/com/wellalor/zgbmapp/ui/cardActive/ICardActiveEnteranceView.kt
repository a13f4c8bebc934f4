package com.wellalor.zgbmapp.ui.cardActive

import com.zendatro.netlib.baseUI.BaseView

/**
 * 激卡之前联系企业页的View
 */
interface ICardActiveEnteranceView : BaseView{

}
