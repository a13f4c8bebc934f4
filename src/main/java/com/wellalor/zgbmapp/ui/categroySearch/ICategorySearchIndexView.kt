/*
 * Declares no methods of its own; an implementing view needs only what BaseView requires.
 */
package com.wellalor.zgbmapp.ui.categroySearch

import com.zendatro.netlib.baseUI.BaseView

interface ICategorySearchIndexView:BaseView {
}
