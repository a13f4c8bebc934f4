/*
 * Marker view type for the detection index activity; it adds no methods.
 */
package com.wellalor.zgbmapp.ui.frequencyDetection

import com.zendatro.netlib.baseUI.BaseView

interface IFrequencyDetectionIndexView:BaseView {
}
