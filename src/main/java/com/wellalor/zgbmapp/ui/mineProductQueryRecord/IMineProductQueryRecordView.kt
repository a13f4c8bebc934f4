/*
 * Extends BaseView as a view contract without adding any methods.
 */
package com.wellalor.zgbmapp.ui.mineProductQueryRecord

import com.zendatro.netlib.baseUI.BaseView

interface IMineProductQueryRecordView: BaseView {

}
