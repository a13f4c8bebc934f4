/*
 * Marker view interface for the agreement screen that adds no methods to BaseView.
 */
package com.wellalor.zgbmapp.ui.enterpriseRegister

import com.zendatro.netlib.baseUI.BaseView

interface IReadAgreementView:BaseView {
}
