/*
 * Binds barcode rows, each with a tick icon and alternating row backgrounds. Selection is stored
 * as the isSelected flag on the data objects themselves. So any other list that holds the same
 * objects, such as the activity's lists, sees a tap. setNewData replaces the rows, a tap toggles
 * one flag and asks for a payload rebind of that row, and getSelectData gathers the flagged
 * objects in list order.
 */
package com.wellalor.zgbmapp.ui.businessInfoChange.extension

import android.app.Activity
import android.graphics.Color
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.wellalor.zgbmapp.R
import com.wellalor.zgbmapp.ui.businessInfoChange.extension.entity.ExtensionGetCodesResponse
import java.util.ArrayList

/**
 * 续展所选码列表Adapter
 */
class ExtensionSelectedCodeAdapter(val activity: Activity) :
        RecyclerView.Adapter<ExtensionSelectedCodeAdapter.ExtensionSelectedCodeViewHolder>() {
    /**
     * The adapter's own list. setNewData clears it and copies references in, so it is never the
     * caller's list instance.
     */
    private var mData = ArrayList<ExtensionGetCodesResponse.CodeOfFirmData>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ExtensionSelectedCodeViewHolder {
        val itemView = LayoutInflater.from(activity).inflate(R.layout.item_extension_selected_code, parent, false)
        return ExtensionSelectedCodeViewHolder(itemView)
    }

    /**
     * Returns a new list in row order holding the same objects. It is empty when nothing is
     * flagged.
     */
    fun getSelectData(): ArrayList<ExtensionGetCodesResponse.CodeOfFirmData> {
        val dataList = ArrayList<ExtensionGetCodesResponse.CodeOfFirmData>()
        mData.forEach { data ->
            if (data.isSelected) dataList.add(data)
        }
        return dataList
    }

    /**
     * A null argument clears all rows. notifyDataSetChanged then redraws every visible row.
     */
    fun setNewData(datas: ArrayList<ExtensionGetCodesResponse.CodeOfFirmData>?) {
        mData.clear()
        mData.addAll(datas ?: ArrayList())
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = mData.size

    /**
     * Full bind: sets the code text, the background and the icon, and installs the tap listener.
     */
    override fun onBindViewHolder(holder: ExtensionSelectedCodeViewHolder, position: Int) {
        val data = mData[position]
        holder.tvCode.text = data.code

        // Even positions get the first colour and odd positions the second; for example row 0 gets
        // the first and row 1 the second.
        if (position % 2 == 0) {
            holder.itemView.setBackgroundColor(Color.parseColor("#fff8f8f8"))
        } else {
            holder.itemView.setBackgroundColor(Color.parseColor("#ffffff"))
        }
        if (data.isSelected) {
            holder.imageView.setImageResource(R.mipmap.icon_accept_pre)
        } else {
            holder.imageView.setImageResource(R.mipmap.icon_accept_nor)
        }
        // The click flips the flag at once, then sends the payload for the new state to the
        // payload overload of onBindViewHolder.
        holder.itemView.setOnClickListener {
            data.isSelected = !data.isSelected
            if (data.isSelected) {
                notifyItemChanged(position, PAY_LOAD_SELECTED)
            } else {
                notifyItemChanged(position, PAY_LOAD_UNSELCTED)
            }
        }
    }

    /**
     * An empty payload list falls through to the full bind. Otherwise only the last payload is
     * read, and only the check icon is redrawn.
     */
    override fun onBindViewHolder(holder: ExtensionSelectedCodeViewHolder, position: Int, payloads: MutableList<Any>) {
        // The click has already set isSelected, so the branches below write the same value again
        // and store the same object back at that index.
        val data = mData[position]
        if (payloads.isEmpty()) {
            // RecyclerView's default payload overload calls the two-argument onBindViewHolder, so
            // this path does a full bind.
            super.onBindViewHolder(holder, position, payloads)
        } else if (payloads.last() == PAY_LOAD_UNSELCTED) {
            data.isSelected = false
            holder.imageView.setImageResource(R.mipmap.icon_accept_nor)
            mData[position] = data
        } else if (payloads.last() == PAY_LOAD_SELECTED) {
            data.isSelected = true
            holder.imageView.setImageResource(R.mipmap.icon_accept_pre)
            mData[position] = data
        }
    }

    /**
     * Views are found once per inflated row and reused on every rebind.
     */
    inner class ExtensionSelectedCodeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tvCode: TextView = itemView.findViewById(R.id.tvCode)
        var imageView: ImageView = itemView.findViewById(R.id.imageView)
    }

    /**
     * Payload tokens. The overload compares them with ==, which for Kotlin strings is an equals
     * check.
     */
    companion object {
        val PAY_LOAD_SELECTED = "PayLoadSelected"
        val PAY_LOAD_UNSELCTED = "PayLoadUnSelected"
    }
}
