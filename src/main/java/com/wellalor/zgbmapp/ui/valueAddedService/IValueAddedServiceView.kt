/*
 * Empty view contract: implementers get only what BaseView declares.
 */
package com.wellalor.zgbmapp.ui.valueAddedService

import com.zendatro.netlib.baseUI.BaseView

interface IValueAddedServiceView : BaseView {
}
