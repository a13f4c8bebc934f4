/*
 * Declares no members, so implementers only need to satisfy BaseView.
 */
package com.wellalor.zgbmapp.ui.contacts

import com.zendatro.netlib.baseUI.BaseView

interface IContactCodeView : BaseView {
}
