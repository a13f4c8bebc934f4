/*
 * BaseView subtype adding no methods; the category grid activity implements it.
 */
package com.wellalor.zgbmapp.ui.barcodeKnowledge

import com.zendatro.netlib.baseUI.BaseView

interface IBarcodeKnowledgeView : BaseView {

}
