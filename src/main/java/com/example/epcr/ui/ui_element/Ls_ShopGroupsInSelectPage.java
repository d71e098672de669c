/*
 * A horizontal strip of shop groups on the select page, backed by a RecyclerView whose items are
 * the customer's groups from index 1 upward. Group 0 is left out, so adapter position p stands for
 * group p+1. The selection is kept in selectedIndex and previousIndex as adapter positions and
 * changes through a tap on an item or through setSelectedIndex. In both paths the old item is
 * unhighlighted and the new one highlighted, and bindItem reapplies the state when items are bound
 * again. A SelectInterceptor may veto a tap, and an accepted tap is reported to the
 * CatchModelListener as a group number.
 */
package com.example.epcr.ui.ui_element;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.epcr.R;

import unnamed.BaseViewHolder;
import unnamed.CatchModelListener;
import unnamed.Customer;
import unnamed.SelectInterceptor;
import unnamed.ShopGroup;

// 选择页中水平排列的店铺分组
public class Ls_ShopGroupsInSelectPage extends ConstraintLayout{

    public RecyclerView groupList;
    public GroupAdapter adapter;
    public SelectInterceptor interceptor = null;
    public CatchModelListener selectListener = null;
    /**
     * Both indices are adapter positions. Their starting value of -1 means no item has been
     * selected yet.
     */
    public int selectedIndex=-1;
    public int previousIndex=-1;
    public Activity activity;

    public Ls_ShopGroupsInSelectPage(Context context) {
        super(context);
        activity = (Activity) context;
        initView();
        initAdapter();
    }

    public Ls_ShopGroupsInSelectPage(Context context, AttributeSet attrs) {
        super(context, attrs);
        activity = (Activity) context;
        initView();
        initAdapter();
    }

    /**
     * These convert a stored adapter position back to a group number. For example, -1 gives 0 and
     * position 2 gives group 3.
     */
    public int getPreviousPosition(){
        return previousIndex+1;
    }
    public int getSelectedPosition(){
        return selectedIndex+1;
    }

    public void refresh(){
        adapter.notifyDataSetChanged();
    }

    public void notifyItemInserted(int position){
        adapter.notifyItemInserted(position);
    }

    public void notifyItemChanged(int position){
        adapter.notifyItemChanged(position);
    }

    public void setInterceptor(SelectInterceptor interceptor){
        this.interceptor = interceptor;
    }

    public void setSelectListener(CatchModelListener listener){
        this.selectListener=listener;
    }

    /**
     * Takes an adapter position, not a group number. Only view holders that are currently laid out
     * are restyled, because findViewHolderForAdapterPosition returns null for the others; those
     * get the right state in bindItem when they are bound later. Unlike a tap, this call neither
     * asks the interceptor nor notifies the select listener.
     */
    public void setSelectedIndex(int someone){
        previousIndex = selectedIndex;
        selectedIndex = someone;
        GroupAdapter.GroupViewHolder previous = (GroupAdapter.GroupViewHolder) groupList.findViewHolderForAdapterPosition(previousIndex);
        if(previous!=null) previous.setSelectedState(false);
        GroupAdapter.GroupViewHolder current = (GroupAdapter.GroupViewHolder) groupList.findViewHolderForAdapterPosition(selectedIndex);
        if(current!=null) current.setSelectedState(true);

    }

    public void initView(){
        // Because a parent is passed, the inflated layout is attached as this view's child before
        // the list is looked up.
        LayoutInflater.from(activity).inflate(R.layout.ls_groupselect_pagetop,this);
        groupList = findViewById(R.id.list_group_horizontal);
    }

    public void initAdapter(){
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        groupList.setLayoutManager(layoutManager);
        adapter = new GroupAdapter();
        groupList.setAdapter(adapter);
    }

    public class GroupAdapter extends RecyclerView.Adapter{

        @Override
        public int getItemCount() {
            // For example, with 5 shop groups there are 4 items, and positions 0 to 3 show groups
            // 1 to 4.
            return Customer.getInstance().getShopGroupCount()-1;
            //水平排列第0个不计入,位置要+1才对应分组序号
        }

        public void bindItem(BaseViewHolder holderr, int position){
            GroupViewHolder holder = (GroupViewHolder) holderr;
            // The highlight is recomputed on every bind because holders are recycled and may still
            // carry the look of another position.
            if(selectedIndex==position){
                holder.setSelectedState(true);
            } else{
                holder.setSelectedState(false);
            }
            ShopGroup someone = Customer.getInstance().getShopGroup(position + 1);
            holder.label.setText(someone.getName());
        }

        public class GroupViewHolder extends BaseViewHolder {
            public TextView label;
            public View leftIndicator;
            public View rightIndicator;

            public GroupViewHolder(View itemView) {
                super(itemView);
                label = itemView.findViewById(R.id.text_group_label);
                leftIndicator = itemView.findViewById(R.id.selected_left_indicator);
                rightIndicator = itemView.findViewById(R.id.selected_right_indicator);
                itemView.setOnClickListener(this::onItemClick);
            }

            private void onItemClick(View view){
                // A tap on the item that is already selected does nothing. For example, with
                // position 1 selected, a tap on position 3 asks canSelect(4). If the interceptor
                // agrees, previousIndex becomes 1 and selectedIndex becomes 3. The old holder is
                // cleared if it is still on screen, this one is highlighted, and the listener
                // receives 4. If the interceptor refuses, all state stays unchanged.
                int position = getBindingAdapterPosition();
                if(position==selectedIndex) return;
                if(interceptor!=null){
                    if(interceptor.canSelect(position+1)){//是否允许切换
                        previousIndex = selectedIndex;
                        selectedIndex = position;
                        GroupViewHolder previous = (GroupViewHolder) groupList.findViewHolderForAdapterPosition(previousIndex);
                        if(previous!=null){
                            previous.setSelectedState(false);
                        }
                        setSelectedState(true);
                        if(selectListener!=null){
                            selectListener.call(position+1);
                        }
                    }
                } else{

                    // Without an interceptor, every tap on a different item is accepted and goes
                    // through the same steps as the allowed case above.
                    previousIndex = selectedIndex;
                    selectedIndex = position;
                    GroupViewHolder previous = (GroupViewHolder) groupList.findViewHolderForAdapterPosition(previousIndex);
                    if(previous!=null){
                        previous.setSelectedState(false);
                    }
                    setSelectedState(true);
                    if(selectListener!=null){
                        selectListener.call(position+1);
                    }
                }
            }

            /**
             * A selected item gets the primary text color, a 1.1 label scale and both side
             * indicators. An unselected one goes back to black text, scale 1 and hidden
             * indicators, which take no space.
             */
            public void setSelectedState(boolean selected) {
                if (selected) {
                    label.setTextColor(getResources().getColor(R.color.colorPrimary));
                    label.setScaleX(1.1f);
                    label.setScaleY(1.1f);
                    leftIndicator.setVisibility(VISIBLE);
                    rightIndicator.setVisibility(VISIBLE);
                } else {
                    label.setTextColor(Color.BLACK);
                    label.setScaleX(1.0f);
                    label.setScaleY(1.0f);
                    leftIndicator.setVisibility(GONE);
                    rightIndicator.setVisibility(GONE);
                }
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItem((BaseViewHolder) holder,position);
        }

        @Override
        public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The item layout is inflated without attaching, because the RecyclerView adds the
            // item view itself.
            View itemView = LayoutInflater.from(activity).inflate(R.layout.item_hor_groupselect, parent, false);
            return new GroupViewHolder(itemView);
        }

    }
}
