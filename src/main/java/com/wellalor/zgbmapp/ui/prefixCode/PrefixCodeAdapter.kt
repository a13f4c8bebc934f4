/*
 * Adapts a list of prefix items to item_prefix_code rows, each showing the prefix codes and the
 * use category. The constructor copies the list, so rows come from mData alone and later changes
 * to the caller's list do not appear. Rows alternate between two background colors by position.
 */
package com.wellalor.zgbmapp.ui.prefixCode

import android.app.Activity
import android.graphics.Color
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.wellalor.zgbmapp.R
import com.wellalor.zgbmapp.ui.prefixCode.entity.CategoryPrefixListResponse

class PrefixCodeAdapter(data: List<CategoryPrefixListResponse.ItemData>, val activity: Activity) :
        RecyclerView.Adapter<PrefixCodeAdapter.PrefixCodeViewHolder>() {

    /**
     * Private copy that backs both getItemCount and onBindViewHolder, and positions index straight
     * into it.
     */
    private val mData: ArrayList<CategoryPrefixListResponse.ItemData>

    init {
        this.mData = ArrayList(data)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PrefixCodeViewHolder {
        val view = LayoutInflater.from(activity).inflate(R.layout.item_prefix_code, parent, false)
        return PrefixCodeViewHolder(view)
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    override fun onBindViewHolder(holder: PrefixCodeViewHolder, position: Int) {
        val data = mData[position]
        // Comma-separated codes go one per line, so "690,691" shows as two lines.
        holder.prefixCode.text = data.prefixCode.replace(",", "\n")
        holder.prefixName.text = data.useCategory

        // The color is set on every bind because holders are recycled. Without both branches, a
        // reused row would keep the color of the row it last showed.
        when (position % 2) {
            0 -> holder.itemView.setBackgroundColor(Color.parseColor("#ffffffff"))
            1 -> holder.itemView.setBackgroundColor(Color.parseColor("#fff8f8f8"))
        }

    }

    /**
     * Holds the two TextViews so binding does not look them up again.
     */
    inner class PrefixCodeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val prefixCode: TextView = itemView.findViewById(R.id.prefixCode)
        var prefixName: TextView = itemView.findViewById(R.id.prefixName)
    }
}
