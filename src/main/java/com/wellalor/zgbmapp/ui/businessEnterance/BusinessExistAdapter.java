/*
 * Backs a RecyclerView of business entries. Each row shows a name, an icon chosen by that name or
 * loaded from a URL, and a remove button that appears only in edit mode. Callers fill it with
 * setNewData or addItem and switch modes with setEditable. While edit mode is on, the drag
 * callbacks from ItemTouchHelperAdapter reorder the same list in place. The row button only
 * reports a position through OnItemRemoveListener; the list shrinks only when remove() is called,
 * and rows are dimmed according to the user type read from BusinessConst on every bind.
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
import com.wellalor.zgbmapp.widget.ItemTouchHelperAdapter;

import java.util.ArrayList;
import java.util.List;

public class BusinessExistAdapter extends RecyclerView.Adapter<BusinessExistAdapter.ViewHolder> implements ItemTouchHelperAdapter{

    /**
     * After setNewData this holds the caller's list itself, so getData, getDataNames and drag
     * moves all read and change that same object.
     */
    private List<BusinessEntity> data = new ArrayList<>();
    private OnItemRemoveListener listener;
    /**
     * Gates drag reordering, drag scaling and the remove button's visibility; only setEditable
     * changes it.
     */
    private boolean editable = false;//是否处于编辑模式
    private OnItemClickListener mOnItemClickListener;
    private Activity mActivity;
    public BusinessExistAdapter(Activity activity){
        this.mActivity = activity;
    }
    /**
     * 设置编辑模式
     * @param editable
     */
    public void setEditable(boolean editable){
        this.editable = editable;
        // A full refresh is needed because every visible row must switch background and button
        // visibility, not just one.
        notifyDataSetChanged();
    }

    public void setNewData(List<BusinessEntity> data){
        // A null list becomes an empty one so getItemCount and getDataNames never iterate null; a
        // non-null list is stored without copying.
        this.data = data == null ? new ArrayList<BusinessEntity>() : data;
        notifyDataSetChanged();
    }


    public void resgisteItemclickListener(OnItemClickListener listener){
        this.mOnItemClickListener = listener;
    }

    public List<BusinessEntity> getData(){
      return data;
    }

    public ArrayList<String> getDataNames(){
        // Builds a new list on each call, in display order, so the result includes any drag moves
        // made so far.
        ArrayList<String> names = new ArrayList<>();
        for(BusinessEntity entity : data){
            names.add(entity.getName());
        }

        return names;
    }

    public void addItem(BusinessEntity item){
        data.add(item);
        notifyDataSetChanged();
    }

    public BusinessEntity remove(int position){
        // A position outside 0..size-1 throws the List's IndexOutOfBoundsException; afterwards
        // every row is rebound, so positions captured by earlier binds are refreshed.
        BusinessEntity businessEntity = data.remove(position);
        notifyDataSetChanged();
        return businessEntity;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder viewHolder = new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_business_item,parent,false));
        return viewHolder;
    }

    @Override
    public void onBindViewHolder( final ViewHolder holder, final int position) {
        // The row click below uses this captured entity rather than the position, so it still
        // reports the right entity after notifyItemMoved shifts the row without rebinding.
        final BusinessEntity item = data.get(position);
        holder.itemName.setText(item.getName());
        // Both branches set background and visibility because recycled holders would otherwise
        // keep the look of the previous mode.
        if (editable){
            holder.llContainer.setBackgroundColor(Color.parseColor("#fff2f2f2"));
            holder.ivOperate.setVisibility(View.VISIBLE);
        }else{
            holder.llContainer.setBackgroundColor(Color.parseColor("#ffffff"));
            holder.ivOperate.setVisibility(View.INVISIBLE);
        }

        holder.ivOperate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time because moves shift rows without rebinding;
                // NO_POSITION means the row is no longer backed by adapter data, so nothing is
                // reported.
                int current = holder.getAdapterPosition();
                if (listener != null && current != RecyclerView.NO_POSITION){
                    listener.remove(current);
                }
            }
        });

        // The static icon is set first; for entries flagged by isFromValueAdd the URL load below
        // replaces it.
        setImageResourceByName(holder,item);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnItemClickListener.onItemClick(item);
            }
        });
        // Entries flagged 1 show a remote image, with icon_barcode_create_error shown if loading
        // fails.
        if (item.isFromValueAdd() == 1) {
            ImageUtils.loadImageOnError(mActivity.getApplicationContext(),
                    item.getValueImageUrl(),
                    R.mipmap.icon_barcode_create_error,
                    holder.imageView);
        }

        //根据用户的身份显示不同的颜色
        int user_type = BusinessConst.getUserType(mActivity);
        // Type 0 dims every entry, type 1 keeps only 条码申请 and ECR活动 at full strength, and type 2
        // shows all at full strength; each case sets both alpha and text colour so a recycled
        // holder does not keep another row's state.
        switch (user_type) {
            case 0:
                holder.imageView.setAlpha(0.3f);
                holder.itemName.setTextColor(Color.parseColor("#44333333"));
                break;
            case 1:
                if (item.getName().equals("条码申请") || item.getName().equals("ECR活动")){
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

                break;
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }


    @Override
    public void onItemMove(RecyclerView.ViewHolder source, int fromPosition, int toPosition) {
        if (!editable)return;
        // Both indices must lie inside the list. Removing and then inserting shifts the items
        // between them: for [A,B,C], a move from 0 to 2 removes A to give [B,C], then inserts at 2
        // to give [B,C,A]. notifyItemMoved animates only that move instead of rebinding every row.
        if (fromPosition < data.size() &&  toPosition < data.size()) {
            data.add(toPosition, data.remove(fromPosition));
            notifyItemMoved(fromPosition,toPosition);
        }
    }

    /**
     * Swiping has no effect; entries leave the list only through remove().
     */
    @Override
    public void onItemDismiss( RecyclerView.ViewHolder source) {

    }

    @Override
    public void onItemSelect(RecyclerView.ViewHolder source) {
        if (!editable)return;

        // Shrinks the picked row to 80% while it is dragged, and onItemClear restores scale 1;
        // both are skipped outside edit mode, matching onItemMove.
        source.itemView.setScaleX(0.8f);
        source.itemView.setScaleY(0.8f);
    }

    @Override
    public void onItemClear(RecyclerView.ViewHolder source) {
        if (!editable)return;
        source.itemView.setScaleX(1f);
        source.itemView.setScaleY(1f);
    }

    public void setOnItemRemoveListener(OnItemRemoveListener listener){
        this.listener = listener;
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

    public interface OnItemRemoveListener{
        void remove(int position);
    }

    public interface OnItemClickListener{
        void onItemClick(BusinessEntity item);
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
