/*
 * Declares only an inner view holder, which looks up a key text view and a value text view once
 * for each row view it wraps.
 */
package com.wellalor.zgbmapp.ui.barcodeCheck

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView

import com.wellalor.zgbmapp.R

class ProductInfoAdapter {

     inner class ContentViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        var tvAttributeKey:TextView =itemView.findViewById(R.id.tvAttributeKey)
        var tvAttributeValue:TextView =itemView.findViewById(R.id.tvAttributeValue)
    }
}
