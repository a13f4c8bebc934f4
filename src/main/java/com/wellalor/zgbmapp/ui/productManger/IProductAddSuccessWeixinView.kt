/*
 * View contract for the step after adding a product, receiving the result of a WeChat open check
 * and of a WeChat share request, each possibly null.
 */
package com.wellalor.zgbmapp.ui.productManger

import com.wellalor.zgbmapp.ui.productManger.entity.CheckWeChatIsOpenResponse
import com.wellalor.zgbmapp.ui.productManger.entity.OpenWeChatShareResponse
import com.zendatro.netlib.baseUI.BaseView

/**
 * Description:添加完成跳转视图
 */
interface IProductAddSuccessWeixinView : BaseView {
    fun onCheckWeChartIsOpenResult(model: CheckWeChatIsOpenResponse?)
    fun onOpenWeixinShareResult(model: OpenWeChatShareResponse?)
}
