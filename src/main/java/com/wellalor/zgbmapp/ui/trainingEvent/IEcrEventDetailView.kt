/*
 * Defines a marker view for the ECR detail page that adds nothing to BaseView.
 */
package com.wellalor.zgbmapp.ui.trainingEvent

import com.zendatro.netlib.baseUI.BaseView

interface IEcrEventDetailView: BaseView {
}
