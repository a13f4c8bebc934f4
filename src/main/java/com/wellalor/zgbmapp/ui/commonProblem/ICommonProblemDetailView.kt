/*
 * A marker view contract for the problem detail screen that adds nothing to BaseView.
 */
package com.wellalor.zgbmapp.ui.commonProblem

import com.zendatro.netlib.baseUI.BaseView

interface ICommonProblemDetailView : BaseView
