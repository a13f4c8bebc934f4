/*
 * Marker view type for the detection fragment; it adds no methods.
 */
package com.wellalor.zgbmapp.ui.frequencyDetection

import com.zendatro.netlib.baseUI.BaseView

interface IFrequencyDetectionView:BaseView {
}
