/*
 * View interface for a message screen that adds nothing beyond BaseView.
 */
package com.wellalor.zgbmapp.ui.mineMessage

import com.zendatro.netlib.baseUI.BaseView

interface IMineMessageView : BaseView
