/*
 * Entry screen for category search, offering three tappable labels that each open a separate
 * search screen (UN, global or tax). The activity creates a CategorySearchPresenter through the
 * MvpActivity base but issues no requests itself.
 */
package com.wellalor.zgbmapp.ui.categroySearch

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.wellalor.zgbmapp.R
import com.zendatro.netlib.MvpActivity

class CategorySearchIndexActivity : MvpActivity<CategorySearchPresenter>(), ICategorySearchIndexView, View.OnClickListener {
    override fun createPresenter(): CategorySearchPresenter {
        return CategorySearchPresenter(this)
    }

    /**
     * The activity registers itself as the click handler for all three labels, and onClick tells
     * them apart by view id.
     */
    override fun init(savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.tvUNCategorySearch).setOnClickListener(this)
        findViewById<TextView>(R.id.tvGlobalCategorySearch).setOnClickListener(this)
        findViewById<TextView>(R.id.taxCategorySearch).setOnClickListener(this)
    }

    override fun getActivityViewId(): Int {
        return R.layout.activity_category_search_index
    }


    override fun onClick(v: View?) {
        // A null view, or an id not listed here, matches no branch and does nothing.
        when(v?.id){
            R.id.tvUNCategorySearch ->startActivity(Intent(this,UNCategorySearchActivity::class.java))
            R.id.tvGlobalCategorySearch ->{
                startActivity(Intent(this,GlobalCategorySearchActivity::class.java))
            }
            R.id.taxCategorySearch ->{
                startActivity(Intent(this,TaxCategorySearchActivity::class.java))
            }
        }
    }
}
