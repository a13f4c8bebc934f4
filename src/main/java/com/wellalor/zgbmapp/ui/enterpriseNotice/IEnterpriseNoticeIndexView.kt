/*
 * A view contract for the tab screen that adds nothing to BaseView.
 */
package com.wellalor.zgbmapp.ui.enterpriseNotice

import com.zendatro.netlib.baseUI.BaseView

interface IEnterpriseNoticeIndexView : BaseView {

}
