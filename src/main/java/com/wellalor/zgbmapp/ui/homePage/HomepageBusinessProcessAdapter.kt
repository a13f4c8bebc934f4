/*
 * Shows the home page business entries as icon and label cells in a RecyclerView and reports a tap
 * on an entry to the listener. setNewData replaces the list and redraws; each bind sets the label,
 * picks the icon by matching the entry name against fixed strings, and then dims or shows the cell
 * according to the user type from BusinessConst. Entries are told apart only by their name text,
 * so an entry whose name matches none of these strings gets neither an icon nor full emphasis.
 */
package com.wellalor.zgbmapp.ui.homePage

import android.app.Activity
import android.graphics.Color
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.wellalor.zgbmapp.R
import com.wellalor.zgbmapp.ui.businessEnterance.entity.BusinessEntity
import com.wellalor.zgbmapp.util.BusinessConst

class HomepageBusinessProcessAdapter(private val activity: Activity, private var onItemClickListener: OnItemClickListener) : RecyclerView.Adapter<HomepageBusinessProcessAdapter.ViewHolder>() {
    /**
     * Starts empty, so the list shows nothing until setNewData is called.
     */
    private var mDatas = ArrayList<BusinessEntity>()

    interface OnItemClickListener {
        fun onBusinessProcessItemClick(item: BusinessEntity)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView = LayoutInflater.from(activity).inflate(R.layout.item_homepage_business_process, parent, false)
        return ViewHolder(itemView)
    }

    /**
     * Keeps the given list itself rather than a copy; null becomes an empty list, and
     * notifyDataSetChanged then rebinds every cell.
     */
    fun setNewData(data: ArrayList<BusinessEntity>?) {
        this.mDatas = data ?: ArrayList()
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return mDatas.size
    }


    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val itemData = mDatas[position]
        val title = itemData.name
        holder.tvProcess.text = title
        setImageResourceByName(holder, itemData)

        // A new listener replaces the old one on each bind and captures this entry, so a recycled
        // holder reports its current item.
        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                onItemClickListener.onBusinessProcessItemClick(itemData)
            }

        })
        // The user type is read on every bind and decides emphasis: with 0 only "全部" is drawn
        // fully, with 1 also "条码申请" and "ECR活动", with 2 every entry; the other entries are dimmed.
        val userType = BusinessConst.getUserType(activity)
        when (userType) {
            0 -> {
                if (itemData.name == "全部") {
                    holder.tvProcess.setTextColor(Color.parseColor("#333333"))
                    //0-1   0是完全透明，1是完全不透明
                    holder.ivProcess.alpha = 1.0f

                } else {
                    // The color string is ARGB, so the leading 44 is the alpha byte and the text
                    // is drawn in the same gray but mostly transparent, matching the 0.3 icon
                    // alpha.
                    holder.tvProcess.setTextColor(Color.parseColor("#44333333"))
                    holder.ivProcess.alpha = 0.3f
                }
            }
            1 -> {
                if (itemData.name == "全部" || itemData.name == "条码申请"||itemData.name == "ECR活动") {
                    holder.tvProcess.setTextColor(Color.parseColor("#333333"))
                    //0-1   0是完全透明，1是完全不透明
                    holder.ivProcess.alpha = 1.0f
                } else {
                    holder.tvProcess.setTextColor(Color.parseColor("#44333333"))
                    holder.ivProcess.alpha = 0.3f
                }
            }
            2 -> {

                holder.tvProcess.setTextColor(Color.parseColor("#333333"))
                //0-1   0是完全透明，1是完全不透明
                holder.ivProcess.alpha = 1.0f
            }
        }
    }

    /**
     * Maps each known entry name to its icon resource; a name with no branch here sets no image.
     */
    private fun setImageResourceByName(holder: ViewHolder, item: BusinessEntity) {
        when (item.name) {
            "全部" -> {
                holder.ivProcess.setImageResource(R.mipmap.icon_all)
            }
            "条码申请" -> {
                holder.ivProcess.setImageResource(R.mipmap.icon_home_code_apply)
            }
            "条码续展" -> {
                holder.ivProcess.setImageResource(R.mipmap.icon_home_extension)
            }
            "条码卡激活" -> {
                holder.ivProcess.setImageResource(R.mipmap.icon_card_active)
            }
            "变更+续展" -> {
                holder.ivProcess.setImageResource(R.mipmap.icon_home_change_continuationr)
            }
            "条码追溯" -> {
                holder.ivProcess.setImageResource(R.mipmap.icon_tool_code_query)
            }
            "条码微站" -> {
                holder.ivProcess.setImageResource(R.mipmap.icon_home_micro_web)
            }
            "条码商桥" -> {
                holder.ivProcess.setImageResource(R.mipmap.icon_home_bridge)
            }
            "缺失产品" -> {
                holder.ivProcess.setImageResource(R.mipmap.icon_missing_product)
            }
            "一物一码" -> {
                holder.ivProcess.setImageResource(R.mipmap.icon_code_ecode)
            }
            "条码变更" -> {
                holder.ivProcess.setImageResource(R.mipmap.icon_home_change)
            }

            "ECR活动" -> {
                holder.ivProcess.setImageResource(R.mipmap.icon_home_ecr)
            }
            "培训课程" -> {
                holder.ivProcess.setImageResource(R.mipmap.icon_home_course)
            }
            "培训活动" -> {
                holder.ivProcess.setImageResource(R.mipmap.icon_home_training_activity)
            }
            "增号" -> {
                holder.ivProcess.setImageResource(R.mipmap.icon_home_increase_number)
            }
            "产品添加" -> {
                holder.ivProcess.setImageResource(R.mipmap.icon_home_addition)
            }
            "条码咨询" -> {
                holder.ivProcess.setImageResource(R.mipmap.icon_home_consultation)
            }
            "下属公司" ->{
                holder.ivProcess.setImageResource(R.mipmap.icon_home_company)

            }
        }
    }

    /**
     * Looks up both views once when the holder is created, so binding does not search the layout
     * again.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        var ivProcess: ImageView
        var tvProcess: TextView

        init {
            ivProcess = itemView.findViewById(R.id.ivProcess) as ImageView
            tvProcess = itemView.findViewById(R.id.tvProcess) as TextView
        }
    }
}
