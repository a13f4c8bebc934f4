/*
 * Empty view contract implemented by ContactReadActivity, adding nothing to BaseView.
 */
package com.wellalor.zgbmapp.ui.contacts

import com.zendatro.netlib.baseUI.BaseView

interface IContactReadView : BaseView {
}
