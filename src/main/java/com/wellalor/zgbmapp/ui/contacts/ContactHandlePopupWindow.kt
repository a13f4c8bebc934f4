package com.wellalor.zgbmapp.ui.contacts

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.wellalor.zgbmapp.R
import com.wellalor.zgbmapp.widget.CommonPopupWindow

/**
 * The detail screen's menu below the title's right button: share (tvShare) and edit (tvEdit).
 * Taps go to the listener given with setClickListener.
 */
class ContactHandlePopupWindow(activity: Activity) : CommonPopupWindow(activity, R.layout.popup_contact_handle,
        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT) {

    override fun initView() {
    }

    override fun initEvent() {
    }

    fun setClickListener(listener: View.OnClickListener) {
        contentView.findViewById<TextView>(R.id.tvShare).setOnClickListener(listener)
        contentView.findViewById<TextView>(R.id.tvEdit).setOnClickListener(listener)
    }

    fun showPopupWindow(anchor: View) {
        showBashOfAnchor(anchor, LayoutGravity(LayoutGravity.TO_BOTTOM or LayoutGravity.ALIGN_RIGHT), 0, 0)
    }
}
