/*
 * Shows a list of contact cards in a RecyclerView, grouped and sorted by the first letter of each
 * card name's pinyin, with a text filter. setNewData fills mSourceData, assigns each item its
 * group letter and sorts it, then copies it into mFilterList. Every row, index lookup and group
 * lookup reads mFilterList, which the filter replaces with a subset. Delete and click listeners
 * receive the row position in mFilterList, so callers must resolve it through getItem against that
 * same list.
 */
package com.wellalor.zgbmapp.ui.contacts

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.TextView

import com.wellalor.zgbmapp.R
import com.wellalor.zgbmapp.ui.contacts.entity.ContactBusinessCardListResponse.ContactInfo
import com.wellalor.zgbmapp.ui.contacts.model.CharacterParser
import com.wellalor.zgbmapp.ui.contacts.model.PinyinComparator

import java.util.Collections

class ContactAdapter(val activity: Activity, onItemHandlerListener: OnItemDeleteListener, onItemClickListener: OnItemClickListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), Filterable {
    /**
     * The full, sorted set of contacts; filtering reads from it but never changes it.
     */
    var mSourceData = arrayListOf<ContactInfo>()
    /**
     * The rows actually displayed; it starts as a copy of mSourceData and is swapped wholesale by
     * publishResults.
     */
    var mFilterList = arrayListOf<ContactInfo>()
    val pinyinComparator: PinyinComparator = PinyinComparator()
    val mOnItemHandlerListener: OnItemDeleteListener = onItemHandlerListener
    val mOnItemClickListener: OnItemClickListener = onItemClickListener

    /**
     * A null or empty list leaves both lists empty, and the adapter is still refreshed.
     */
    fun setNewData(data: List<ContactInfo>?) {
        mSourceData.clear()
        mFilterList.clear()
        data?.let {
            if (it.isNotEmpty()) {
                mSourceData.addAll(it)
                // Sorting runs before the copy so the displayed rows are already grouped by
                // letter.
                toCharacterAndSort()
                mFilterList.addAll(mSourceData)
            }
        }
        notifyDataSetChanged()
    }

    /**
     * Removes the item from both lists so it does not come back when the filter is cleared.
     */
    fun removeItem(item: ContactInfo) {
        mSourceData.remove(item)
        mFilterList.remove(item)
        notifyDataSetChanged()
    }

    /**
     * Returns null instead of throwing for any position outside mFilterList.
     */
    fun getItem(position: Int): ContactInfo? {
        if (position in 0 until mFilterList.size) {
            return mFilterList[position]
        }
        return null
    }

    /**
     * 文字转拼音、拼音分组并排序
     */
    fun toCharacterAndSort() {
        val characterParser = CharacterParser.getInstance()
        for (info in mSourceData) {
            // The letter is the uppercased first character of the pinyin string, for example a
            // pinyin of "zhang" gives "Z"; a blank name goes to "#".
            info.letter = if (!info.cardName.isBlank()) {
                val pinyin = characterParser.getSelling(info.cardName)
                pinyin.substring(0, 1).toUpperCase()
            } else {
                "#"
            }
            // A card named exactly this string is forced into group "C", whatever the parser
            // returns.
            if (info.cardName == "重庆"){
                info.letter ="C"
            }
            // A parsed first character of "0" or "1" is moved into the "#" group; other characters
            // are kept.
            if ("0" == info.letter||"1" == info.letter){
                info.letter = "#"
            }
        }
        // The comparator orders the list by these letters, which isCategoryFistItem relies on to
        // find group starts.
        Collections.sort(mSourceData, pinyinComparator)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            ContactsViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_contact, parent, false))

    override fun getItemCount(): Int = mFilterList.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        //设置内容
        with(holder as ContactsViewHolder) {
            //设置内容
            contactName.text = item?.cardName
            // The position is captured at bind time, so it is only valid while mFilterList is
            // unchanged.
            tvHandle.setOnClickListener { mOnItemHandlerListener.onItemDelete(position) }
            contactName.setOnClickListener { mOnItemClickListener.onItemClick(position) }
        }
    }

    /**
     * 当前位置的数据是否为其首字母分组中的第一个数据
     *
     * @param position 需要判断的位置
     */
    fun isCategoryFistItem(position: Int): Boolean {
        if (position == 0) {
            return true
        }
        // Works because the list is sorted: for letters A, A, B, position 1 gives false and
        // position 2 gives true.
        return !TextUtils.equals(getItem(position)?.letter, getItem(position - 1)?. letter)
    }


    /**
     * 获取以传入的pinyin实例为首字母的第一个位置
     *
     * @param category  首字母
     * @return  数据在集合中的位置
     */
    fun getPositionForCategory(category: Char): Int {
        // Linear scan that returns the first row whose letter starts with category, for example
        // '#', or -1 if no row matches.
        for (i in 0 until itemCount) {
            val sortStr = getItem(i)?.letter?. toUpperCase()?.let { it[0] }
            if ((sortStr != null) && (sortStr == category)) {
                return i
            }
        }
        return -1
    }

    override fun getFilter(): Filter {
        return object : Filter() {
            /**
             * Filter runs this off the main thread and then hands the result to publishResults on
             * the main thread.
             */
            override fun performFiltering(charSequence: CharSequence): FilterResults {
                val searchText = charSequence.toString()
                // An empty query yields a copy of mSourceData, not the same list instance.
                val filtered = if (searchText.isEmpty()) {
                    ArrayList(mSourceData)
                } else {
                    val result = arrayListOf<ContactInfo>()
                    for (info in mSourceData) {
                        // Matches when the query is a case-sensitive substring of the name or a
                        // prefix of its full pinyin.
                        if (info.cardName.indexOf(searchText) != -1 || CharacterParser.getInstance().getSelling(info.cardName).startsWith(searchText)) {
                            result.add(info)
                        }
                    }
                    result
                }
                val filterResults = FilterResults()
                filterResults.values = filtered
                return filterResults
            }

            override fun publishResults(charSequence: CharSequence, filterResults: FilterResults) {
                mFilterList = filterResults.values as ArrayList<ContactInfo>
                notifyDataSetChanged()
            }
        }
    }

    interface OnItemDeleteListener {
        fun onItemDelete(position: Int)
    }

    interface OnItemClickListener {
        fun onItemClick(position: Int)
    }

    inner class ContactsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvHandle: TextView = itemView.findViewById(R.id.tvHandle)
        var contactName: TextView = itemView.findViewById(R.id.contactName)
    }
}
