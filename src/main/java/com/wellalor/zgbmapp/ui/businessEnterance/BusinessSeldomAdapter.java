/*
 * Backs a second RecyclerView of business entries that reuses the row layout of
 * BusinessExistAdapter. Here the row button shows an add icon and reports taps through
 * OnItemReduceListener.reduce. Data arrives through setNewData or addItem and leaves through
 * remove. Row taps are reported as positions, which callers turn back into entities with getItem,
 * and only outside edit mode. There is no drag handling; setEditable only switches the row button
 * and background.
 */
package com.wellalor.zgbmapp.ui.businessEnterance;

import android.app.Activity;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellalor.zgbmapp.R;
import com.wellalor.zgbmapp.ui.businessEnterance.entity.BusinessEntity;
import com.wellalor.zgbmapp.util.BusinessConst;
import com.wellalor.zgbmapp.util.ImageUtils;

import java.util.ArrayList;
import java.util.List;

public class BusinessSeldomAdapter extends RecyclerView.Adapter<BusinessSeldomAdapter.ViewHolder>{

    /**
     * After setNewData this holds the caller's list itself, so getData returns the same object the
     * adapter reads and changes.
     */
    private List<BusinessEntity> data = new ArrayList<>();
    private OnItemReduceListener listener;
    /**
     * While true, the row button is shown and row taps are ignored.
     */
    private boolean editable = false;
    private OnItemClickListener onItemClickListener;
    private Activity mActivity;
    public BusinessSeldomAdapter(Activity activity){
        this.mActivity = activity;
    }

    /**
     * 设置编辑模式
     * @param editable
     */
    public void setEditable(boolean editable){
        this.editable = editable;
        notifyDataSetChanged();
    }


    public void setNewData(List<BusinessEntity> data){
        // A null list becomes an empty one so the count and name lookups never iterate null; a
        // non-null list is stored without copying.
        this.data = data == null ? new ArrayList<BusinessEntity>() : data;
        notifyDataSetChanged();
    }

    public List<BusinessEntity> getData(){
        return data;
    }

    public void addItem(BusinessEntity item){
        data.add(item);
        notifyDataSetChanged();
    }
    public ArrayList<String> getDataNames(){
        // Builds a new list on each call, in the current display order.
        ArrayList<String> names = new ArrayList<>();
        for(BusinessEntity entity : data){
            names.add(entity.getName());
        }

        return names;
    }

    public BusinessEntity remove(int position){
        // A position outside 0..size-1 throws the List's IndexOutOfBoundsException; every row is
        // then rebound, which refreshes the positions captured in the click listeners.
        BusinessEntity businessEntity = data.remove(position);
        notifyDataSetChanged();
        return businessEntity;
    }
    public BusinessEntity getItem(int position){
        // Turns a position reported by OnItemClickListener back into its entity, with the same
        // bounds rule as List.get.
        return data.get(position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder viewHolder = new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_business_item,parent,false));
        return viewHolder;
    }

    @Override
    public void onBindViewHolder( ViewHolder holder, final int position) {
        BusinessEntity item = data.get(position);
        holder.itemName.setText(item.getName());
        // Set on every bind so that, in this list, the shared layout's button always shows the add
        // icon.
        holder.ivOperate.setImageResource(R.mipmap.icon_business_addition_nor);
        if (editable){
            holder.llContainer.setBackgroundColor(Color.parseColor("#fff2f2f2"));
            holder.ivOperate.setVisibility(View.VISIBLE);
        }else {
            holder.llContainer.setBackgroundColor(Color.parseColor("#ffffff"));
            holder.ivOperate.setVisibility(View.INVISIBLE);
        }

        holder.ivOperate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null){
                    // Reports the position bound for this row; remove() rebinds every row, so the
                    // value is refreshed after each removal made through this adapter.
                    listener.reduce(position);
                }
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored in edit mode, which leaves the row button as the row's only
                // action then.
                if (onItemClickListener != null && !editable){
                    onItemClickListener.onItemClick(position);
                }
            }
        });
        setImageResourceByName(holder,item);

        //根据用户的身份显示不用的颜色
        int user_type = BusinessConst.getUserType(mActivity);
        // Type 0 dims every entry, type 1 keeps only 条码申请 at full strength, and type 2 shows all
        // at full strength; each case sets both alpha and text colour so a recycled holder does
        // not keep another row's state.
        switch (user_type) {
            case 0:
                holder.imageView.setAlpha(0.3f);
                holder.itemName.setTextColor(Color.parseColor("#44333333"));
                break;
            case 1:
                if (item.getName().equals("条码申请")){
                    holder.imageView.setAlpha(1.0f);
                    holder.itemName.setTextColor(Color.parseColor("#333333"));

                }else {
                    holder.imageView.setAlpha(0.3f);
                    holder.itemName.setTextColor(Color.parseColor("#44333333"));
                }
                break;
            case 2:
                holder.imageView.setAlpha(1.0f);
                holder.itemName.setTextColor(Color.parseColor("#333333"));

                break;                            }

        // This runs after the static icon is set, so for entries flagged 1 the remote image
        // replaces it, and icon_place_holder is shown if loading fails; the alpha set above stays
        // on the view.
        if (item.isFromValueAdd() == 1) {
            ImageUtils.loadImageOnError(mActivity,
                    item.getValueImageUrl(),
                    R.mipmap.icon_place_holder,
                    holder.imageView);
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public void setOnItemReduceListener(OnItemReduceListener listener){
        this.listener = listener;
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        this.onItemClickListener = listener;
    }

    public interface OnItemReduceListener{
        void reduce(int position);
    }

    public interface OnItemClickListener{
        void onItemClick(int position);
    }
    /**
     * Finds the four child views once per inflated row so each bind reuses them.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{

        private TextView itemName;
        private ImageView ivOperate;
        private ImageView imageView;
        private LinearLayout llContainer;

        public ViewHolder(View itemView) {
            super(itemView);
            itemName = (TextView) itemView.findViewById(R.id.itemName);
            ivOperate = (ImageView) itemView.findViewById(R.id.ivOperate);
            imageView = (ImageView) itemView.findViewById(R.id.imageView);
            llContainer = (LinearLayout) itemView.findViewById(R.id.llContainer);
        }
    }
    /**
     * Picks a bundled icon by exact entity name; a name not listed leaves the image view
     * unchanged.
     */
    private void setImageResourceByName(ViewHolder holder, BusinessEntity item) {
        switch (item.getName()) {
            case "条码申请":
                holder.imageView.setImageResource(R.mipmap.icon_home_code_apply);
                break;
            case "条码续展" :
                holder.imageView.setImageResource(R.mipmap.icon_home_extension);
                break;
            case "产品添加" :
                holder.imageView.setImageResource(R.mipmap.icon_home_addition);
                break;
            case "条码微站" :
                holder.imageView.setImageResource(R.mipmap.icon_home_micro_web);
                break;
            case "条码商桥" :
                holder.imageView.setImageResource(R.mipmap.icon_home_bridge);
                break;
            case "条码追溯" :
                holder.imageView.setImageResource(R.mipmap.icon_home_trace);
                break;
            case "一物一码" :
                holder.imageView.setImageResource(R.mipmap.icon_code_ecode);
                break;
            case "增号" :
                holder.imageView.setImageResource(R.mipmap.icon_home_increase_number);
                break;
            case "条码变更":
                holder.imageView.setImageResource(R.mipmap.icon_home_change);
                break;
            case "变更+续展" :
                holder.imageView.setImageResource(R.mipmap.icon_home_change_continuationr);
                break;
            case "培训活动" :
                holder.imageView.setImageResource(R.mipmap.icon_home_training_activity);
                break;
            case "培训课程" :
                holder.imageView.setImageResource(R.mipmap.icon_home_course);
                break;
            case "下属公司" :
                holder.imageView.setImageResource(R.mipmap.icon_home_company);
                break;
            case "ECR活动" :
                holder.imageView.setImageResource(R.mipmap.icon_home_ecr);
                break;
            case "缺失产品" :
                holder.imageView.setImageResource(R.mipmap.icon_missing_product);
                break;
            case "条码卡激活":
                holder.imageView.setImageResource(R.mipmap.icon_card_active);
                break;
            case "条码咨询" :
                holder.imageView.setImageResource(R.mipmap.icon_home_consultation);
                break;
            default:
                break;
        }
    }
}
