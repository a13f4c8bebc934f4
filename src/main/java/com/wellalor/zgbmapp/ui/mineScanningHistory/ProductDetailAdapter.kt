/*
 * Renders a mixed list of scan and product-detail entries in a RecyclerView, choosing one row
 * layout per entry class. getItemViewType maps each item's runtime class to a type constant.
 * onCreateViewHolder inflates the matching layout and holder for that constant, and
 * onBindViewHolder uses the same constant to cast both the holder and the item before filling the
 * views. Row taps, link taps and product or delivery taps go to the optional OnItemClickListener.
 * The adapter keeps its own copy of the items, which refreshData replaces and reset empties; both
 * notify a full data-set change.
 */
package com.wellalor.zgbmapp.ui.mineScanningHistory

import android.app.Activity
import android.app.AlertDialog
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.util.Linkify
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.wellalor.zgbmapp.R
import com.wellalor.zgbmapp.ui.mineScanningHistory.entity.ContentItemData
import com.wellalor.zgbmapp.ui.mineScanningHistory.entity.DeliveryCompanyData
import com.wellalor.zgbmapp.ui.mineScanningHistory.entity.ImageItemData
import com.wellalor.zgbmapp.ui.mineScanningHistory.entity.IntroData
import com.wellalor.zgbmapp.ui.mineScanningHistory.entity.LoadingData
import com.wellalor.zgbmapp.ui.mineScanningHistory.entity.MoreProductInfoData
import com.wellalor.zgbmapp.ui.mineScanningHistory.entity.ScanContentAndFormatData
import com.wellalor.zgbmapp.ui.mineScanningHistory.entity.TitleItemData
import com.wellalor.zgbmapp.widget.RecyclerPagerView
import com.wellalor.zgbmapp.widget.SmallIndicatorGroup
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.zendatro.netlib.net.RetrofitClient
import java.net.URLEncoder

class ProductDetailAdapter(
        var activity: Activity,
        datas: List<Any>,
        var onItemClickListener: OnItemClickListener? = null
):RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Private copy of the items: later changes to the list passed in are not seen until
     * refreshData copies the new contents.
     */
    private val mDatas = ArrayList<Any>()

    init {
        mDatas.addAll(datas)
    }

    /**
     * View-type constants shared by getItemViewType, onCreateViewHolder and onBindViewHolder; they
     * are readable from outside but have private setters, and each value is distinct so every type
     * maps to exactly one layout.
     */
    companion object{
        var TYPE_INTRO = 0x99
            private set

        var TYPE_CONTENT_AND_FORMAT = 0x100
            private set

        var TYPE_IMAGE = 0x101
            private set

        var TYPE_TITLE = 0x102
            private set

        var TYPE_CONTENT = 0x103
            private set

        var TYPE_DELIVERY = 0x104
            private set

        var TYPE_PRODUCT = 0x105
            private set

        var TYPE_LOADING = 0x106
            private set
    }

    /**
     * Empties the list and redraws, so getItemCount returns 0 until refreshData is called.
     */
    fun reset(){
        mDatas.clear();
        notifyDataSetChanged();
    }

    /**
     * Replaces every item at once rather than appending, then redraws all rows, because
     * notifyDataSetChanged gives no finer range.
     */
    fun refreshData(datas : List<Any>) {
        mDatas.clear()
        mDatas.addAll(datas)
        notifyDataSetChanged()
    }


    /**
     * 返回键值对数据
     */
    fun getContentValue(keyName : String) : String {
        // Linear scan in list order that skips every item that is not ContentItemData. The first
        // key containing keyName as a substring wins, not only an equal key: keyName "Name"
        // matches a key "Product Name". Returns "" when nothing matches.
        for(data in mDatas){
            if(data is ContentItemData){
                if(data.key.contains(keyName)) return data.value;
            }
        }
        return ""
    }

    /**
     * Each branch pairs one type constant with its layout and holder. Any unmatched type,
     * TYPE_CONTENT included, falls through to the ContentViewHolder layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        if(viewType == TYPE_INTRO){
            var introView = LayoutInflater.from(activity).inflate(R.layout.item_scanning_product_detail_4,parent,false);
            var introViewHolder = IntroViewHolder(introView);
            return introViewHolder;
        }else if(viewType == TYPE_CONTENT_AND_FORMAT){
            var contentAndFormatView = LayoutInflater.from(activity).inflate(R.layout.item_scanning_product_detail_0,parent,false);
            var contentAndFormatViewHolder = ScanContentAndFormatViewHolder(contentAndFormatView);
            return contentAndFormatViewHolder;
        }
        else if(viewType == TYPE_IMAGE){
            var imageView = LayoutInflater.from(activity).inflate(R.layout.item_scanning_product_detail_1,parent,false);
            var imageViewholder = ImageViewHolder(imageView);
            return imageViewholder;
        }else if(viewType == TYPE_TITLE){
            var typeTitleView = LayoutInflater.from(activity).inflate(R.layout.item_scanning_product_detail_2,parent,false);
            var typeTitleViewHolder = TitleViewHolder(typeTitleView);
            return typeTitleViewHolder;
        }else if(viewType == TYPE_DELIVERY){
            var typeDeliveryView = LayoutInflater.from(activity).inflate(R.layout.item_delivery_company,parent,false);
            var deliveryViewHolder = DeliveryViewHolder(typeDeliveryView);
            return deliveryViewHolder;
        }else if(viewType == TYPE_PRODUCT){
            var typeProductView = LayoutInflater.from(activity).inflate(R.layout.item_scanning_product,parent,false);
            var productViewHolder = ProductViewHolder(typeProductView);
            return productViewHolder;
        }
        else if(viewType == TYPE_LOADING){
            var typeLoadingView = LayoutInflater.from(activity).inflate(R.layout.layout_scanning_loading,parent,false);
            var loadingViewHolder = TypeLoadingViewHolder(typeLoadingView);
            return loadingViewHolder;
        }
        else{
            var titleView = LayoutInflater.from(activity).inflate(R.layout.item_scanning_product_detail_3,parent,false);
            var contentViewHolder = ContentViewHolder(titleView);
            return contentViewHolder
        }
    }

    override fun getItemCount(): Int {
        return mDatas.size;
    }

    /**
     * The type is worked out again from the position, so the holder and item casts below match the
     * holder that onCreateViewHolder built for that same type.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        var itemType = getItemViewType(position);
        if(itemType == TYPE_INTRO){
            var introViewHolder = holder as IntroViewHolder;
            var introData = mDatas[position];
            introViewHolder.tvLabel.text = (introData as IntroData).label
            introViewHolder.tvIntro.text = introData.intro
        }
        else if(itemType == TYPE_CONTENT_AND_FORMAT){
            var scanContentAndFormatViewHolder = holder as ScanContentAndFormatViewHolder;
            var itemData = mDatas[position] as ScanContentAndFormatData;
            scanContentAndFormatViewHolder.tvScanFormat.text = itemData.format;
            // isURI is compared as the string "1". Both branches set the link mask and the click
            // listener, because a recycled holder would otherwise keep the previous item's link
            // handling.
            if(itemData.isURI == "1") {
                //是一个网址
                scanContentAndFormatViewHolder.tvScanContent.setAutoLinkMask(Linkify.ALL);
                holder.itemView.setOnClickListener {
                    onItemClickListener?.onUrlClick(itemData.content);
                }
            }else{
                scanContentAndFormatViewHolder.tvScanContent.setAutoLinkMask(0);
                holder.itemView.setOnClickListener(null);
            }
            // Both optional rows are hidden when their value is null or empty, and shown again
            // when it is not, because holders are reused.
            if(!itemData.correctionLevel.isNullOrEmpty()) {
                scanContentAndFormatViewHolder.rlCorrectionLevel.visibility = View.VISIBLE
                scanContentAndFormatViewHolder.tvCorrectionLevel.text = itemData.correctionLevel;
            }else{
                scanContentAndFormatViewHolder.rlCorrectionLevel.visibility = View.GONE
            }
            if(!itemData.rawBytes.isNullOrEmpty()) {
                scanContentAndFormatViewHolder.rlRawBytes.visibility = View.VISIBLE
                scanContentAndFormatViewHolder.tvRawBytes.text = itemData.rawBytes;
            }else{
                scanContentAndFormatViewHolder.rlRawBytes.visibility = View.GONE
            }
            // The content text is set after setAutoLinkMask, because TextView applies the mask
            // only to text set after it.
            scanContentAndFormatViewHolder.tvScanContent.text = itemData.content;
            scanContentAndFormatViewHolder.llIntro.setOnClickListener {
                showAlertDialogWithContent(activity.getString(R.string.correctionLevelIntro))
            }
            // This listener is attached even when the raw-bytes row is hidden, and the dialog
            // shows whatever rawBytes holds at bind time.
            scanContentAndFormatViewHolder.tvCheckRawBytes.setOnClickListener {
                showAlertDialogWithContent(itemData.rawBytes)
            }
        }
        else if(itemType == TYPE_IMAGE){
            var imageViewHolder = holder as ImageViewHolder;
            var data = mDatas[position] as ImageItemData;
            // A new horizontal LinearLayoutManager is created on every bind of an image row,
            // including rebinds of the same item.
            imageViewHolder.rvProductImages.layoutManager = LinearLayoutManager(activity,LinearLayoutManager.HORIZONTAL,false);
            // The pager adapter, indicator size and page listener are attached on the first bind
            // of this holder and whenever it is bound to a different item. Binds of the same item
            // reuse them, and the listener keeps the imageArray captured at that time.
            if(imageViewHolder.rvProductImages.adapter == null || imageViewHolder.rvProductImages.tag !== data){
                // The tag holds the bound item, and the check above compares it by reference
                // (!==), so an equal but different ImageItemData object still rebuilds the
                // adapter.
                imageViewHolder.rvProductImages.tag = data;
                imageViewHolder.rvProductImages.adapter = ProductImageAdapter(activity,data.imageArray);
                // Resets the indicator dots to one per image, with the first one selected, to
                // match the new pager adapter starting at page 0.
                imageViewHolder.indicatorGroup.clear().setSize(data.imageArray.size).setSelected(0);
                imageViewHolder.rvProductImages.onPageChangeListener = object : RecyclerPagerView.OnPageChangeListener(){
                    override fun onPageSelection(position: Int) {
                        Log.d("ProductDetail","onPageSelection---position----"+position)
                        // Positions at or past the image count are ignored, so the indicator is
                        // never asked to select a dot it lacks.
                        if(position < data.imageArray.size) imageViewHolder.indicatorGroup.setSelected(position);
                    }

                }

            }


        }else if(itemType == TYPE_TITLE){
            var titleViewHolder = holder as TitleViewHolder;
            var data = mDatas[position] as TitleItemData;
            titleViewHolder.tvTitle.text = data.key;
        }
        else if(itemType == TYPE_DELIVERY){
            var deliveryViewHolder = holder as DeliveryViewHolder;
            var itemData = mDatas[position] as DeliveryCompanyData
            // imgSrc is used directly as a drawable resource id.
            deliveryViewHolder.ivCompany.setImageResource(itemData.imgSrc);
            deliveryViewHolder.itemView.setOnClickListener {
                onItemClickListener?.onDeliveryClick(itemData)
            }
        }else if(itemType == TYPE_LOADING){
            var typeLoadingViewHolder = holder as TypeLoadingViewHolder;
            var data = mDatas[position] as LoadingData;
            typeLoadingViewHolder.tvLoadingText.text = data.loadingText;
        }
        else if(itemType == TYPE_PRODUCT){
            var typeProductViewHolder = holder as ProductViewHolder;
            var itemData = mDatas[position] as MoreProductInfoData
            typeProductViewHolder.tvProductDesc.text = itemData.importerName;
            typeProductViewHolder.tvProductTitle.text = itemData.productName;
            // Only the first image link is shown. When the list is empty Glide is not called for
            // this bind.
            if(itemData.imageLink.size > 0) {
                // The link is UTF-8 URL-encoded so it can travel as the url query parameter of the
                // image endpoint built on RetrofitClient's base URL.
                var encodeUrl = URLEncoder.encode(itemData.imageLink.get(0),"utf-8")
                var imageUrl = RetrofitClient.getBaseUrl() + "ancc/api/file/getImgByUrl?url=" + encodeUrl;
                // Disk and memory caching are both off, so the image is fetched again on each
                // bind. The placeholder shows while it loads and the error image shows if it
                // fails.
                Glide.with(activity.applicationContext).load(imageUrl).diskCacheStrategy(DiskCacheStrategy.NONE)
                        .skipMemoryCache(true)
                        .placeholder(R.mipmap.icon_place_holder)
                        .error(R.mipmap.icon_barcode_create_error)
                        .into(typeProductViewHolder.ivProductImg);
            }
            typeProductViewHolder.itemView.setOnClickListener{
                onItemClickListener?.onProductCheck(itemData)
            }
        }
        else{
            var attributeKeyViewHolder = holder as ContentViewHolder;
            var contentData = mDatas[position] as ContentItemData;
            attributeKeyViewHolder.tvAttributeKey.text = contentData.key;
            // Any value starting with "http" is treated as a link, which covers "https" too. Taps
            // then go to onUrlClick instead of relying only on the TextView's own link handling.
            if(contentData.value.startsWith("http")) {
                attributeKeyViewHolder.tvAttributeValue.setAutoLinkMask(Linkify.ALL);
                holder.itemView.setOnClickListener {
                    //如果是网址链接，交给监听处理
                    onItemClickListener?.onUrlClick(contentData.value);
                }

            }else{
                attributeKeyViewHolder.tvAttributeValue.setAutoLinkMask(0);
                holder.itemView.setOnClickListener(null);
            }
            // Set after the link mask for the same reason as the scan content above: the mask only
            // applies to text set later.
            attributeKeyViewHolder.tvAttributeValue.text = contentData.value;
        }
    }

    /**
     * Shows a message-only dialog with no buttons, built on the activity and not the application
     * context, as AlertDialog needs an activity window.
     */
    private fun showAlertDialogWithContent(content : String) {
        AlertDialog.Builder(activity)
                .setMessage(content)
                .show()
    }

    /**
     * Maps each item's runtime class to a view type. Any class not listed here maps to
     * TYPE_CONTENT, and onBindViewHolder then casts it to ContentItemData, so list items must be
     * one of these classes or ContentItemData.
     */
    override fun getItemViewType(position: Int): Int {
        var itemData = mDatas[position];
        when (itemData) {
            is ImageItemData -> {
                return TYPE_IMAGE;
            }
            is ScanContentAndFormatData -> {
                return TYPE_CONTENT_AND_FORMAT;
            }
            is TitleItemData -> {
                return TYPE_TITLE;
            }
            is IntroData -> {
                return TYPE_INTRO;
            }
            is DeliveryCompanyData -> {
                return TYPE_DELIVERY;
            }
            is MoreProductInfoData -> {
                return TYPE_PRODUCT;
            }
            is LoadingData ->{
                return TYPE_LOADING;
            }
            else -> {
                return TYPE_CONTENT;
            }
        }

    }

    /**
     * Each holder looks up its child views once, when it is created. Binds then only set values on
     * the cached references, and a missing id in the inflated layout fails at creation.
     */
    inner class ContentViewHolder(itemView : View) : RecyclerView.ViewHolder(itemView) {
        var tvAttributeKey : TextView = itemView.findViewById<TextView>(R.id.tvAttributeKey);
        var tvAttributeValue : TextView = itemView.findViewById<TextView>(R.id.tvAttributeValue);
    }

    /**
     * Holds only the company logo view; its click is wired in onBindViewHolder through the whole
     * item view.
     */
    inner class DeliveryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView){
        var ivCompany : ImageView = itemView.findViewById<ImageView>(R.id.ivCompany);
    }

    /**
     * Label and intro text for IntroData rows.
     */
    inner class IntroViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView){
        var tvIntro : TextView = itemView.findViewById<TextView>(R.id.tvIntro);
        var tvLabel : TextView = itemView.findViewById<TextView>(R.id.tvLabel)
    }

    /**
     * Image, title and description views for MoreProductInfoData rows; the title shows productName
     * and the description shows importerName.
     */
    inner class ProductViewHolder(itemView: View): RecyclerView.ViewHolder(itemView){
        var ivProductImg : ImageView = itemView.findViewById<ImageView>(R.id.ivProductImg);
        var tvProductTitle : TextView = itemView.findViewById<TextView>(R.id.tvProductTitle);
        var tvProductDesc : TextView = itemView.findViewById<TextView>(R.id.tvProductDesc);
    }

    /**
     * Pairs the paging image list with its dot indicator. onBindViewHolder keeps them in step
     * through the page-change listener.
     */
    inner class ImageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView){
        var rvProductImages : RecyclerPagerView = itemView.findViewById<RecyclerPagerView>(R.id.rvProductImages);
        var indicatorGroup : SmallIndicatorGroup = itemView.findViewById<SmallIndicatorGroup>(R.id.indicatorGroup);
    }

    /**
     * Single text view that shows a TitleItemData key as a section heading.
     */
    inner class TitleViewHolder(itemView: View): RecyclerView.ViewHolder(itemView){
        var tvTitle : TextView = itemView.findViewById<TextView>(R.id.tvTitle);
    }

    /**
     * The correction-level and raw-bytes rows are RelativeLayouts so onBindViewHolder can hide a
     * whole row, label included, with one visibility change.
     */
    inner class ScanContentAndFormatViewHolder(itemView : View) : RecyclerView.ViewHolder(itemView){
        var tvScanContent : TextView = itemView.findViewById<TextView>(R.id.tvScanContent);
        var tvScanFormat : TextView = itemView.findViewById<TextView>(R.id.tvScanFormat);
        var rlCorrectionLevel : RelativeLayout = itemView.findViewById<RelativeLayout>(R.id.rlCorrectionLevel);
        var tvCorrectionLevel : TextView = itemView.findViewById<TextView>(R.id.tvCorrectionLevel);
        var rlRawBytes : RelativeLayout = itemView.findViewById<RelativeLayout>(R.id.rlRawBytes)
        var tvRawBytes : TextView = itemView.findViewById<TextView>(R.id.tvRawBytes)
        var llIntro : LinearLayout = itemView.findViewById<LinearLayout>(R.id.llIntro);
        var tvCheckRawBytes : TextView = itemView.findViewById<TextView>(R.id.tvCheckRawBytes);
    }

    /**
     * Shows the LoadingData text while more content is pending.
     */
    inner class TypeLoadingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView){
        var tvLoadingText : TextView = itemView.findViewById<TextView>(R.id.tvLoadingText);
    }

    /**
     * Every callback is called through a null-safe call, so with no listener set, taps are
     * ignored.
     */
    public interface OnItemClickListener{
        /**
         * 物流点击事件
         */
        fun onDeliveryClick(itemData : DeliveryCompanyData);

        /**
         * url链接点击事件
         */
        fun onUrlClick(url : String);

        /**
         * 查看商品
         */
        fun onProductCheck(itemData : MoreProductInfoData)
    }

}
