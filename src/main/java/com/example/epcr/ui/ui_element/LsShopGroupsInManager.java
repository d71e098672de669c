/*
 * Vertical list of the customer's shop groups with one selected entry. The item count and the
 * names are read directly from the Customer singleton, and selectedIndex is the only selection
 * state. A tap calls select, which repaints the visible old and new selections and their direct
 * neighbours, then runs the host's onItemSelectedListener. Rows that scroll in later take their
 * look from updateState when they are attached to the window.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.epcr.R;

import unnamed.Customer;
import unnamed.Logger;
import unnamed.ShopGroup;

public class LsShopGroupsInManager extends ConstraintLayout {

    public RecyclerView recyclerView;
    public GroupAdapter adapter;
    public Customer dataManager;

    /**
     * Starts at 0, so the first group appears selected before any tap; it is not checked against
     * the group count.
     */
    public int selectedIndex = 0;
    public Runnable onItemSelectedListener = null;

    public Activity activity;

    public LsShopGroupsInManager(@NonNull Context context) {
        super(context);
        this.activity = (Activity)context;
        initView();
    }

    private void initView() {
        LayoutInflater.from(activity).inflate(R.layout.ui_layout_manager_shop_groups, this);
        recyclerView = findViewById(R.id.shop_groups_recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new GroupAdapter();
        recyclerView.setAdapter(adapter);

        dataManager = Customer.getInstance();
    }

    public void select(int index) {
        // Clears the old selection and both its neighbours before painting the new ones, so when
        // the new index is next to the old one the fresh marks are not overwritten. For example,
        // moving from 2 to 3 resets rows 1, 2 and 3, then sets 3 as selected, 2 as above and 4 as
        // below.
        GroupAdapter.GroupViewHolder holder = (GroupAdapter.GroupViewHolder)recyclerView.findViewHolderForAdapterPosition(selectedIndex);
        if (holder != null) {
            holder.setSelectedState(false);
        }
        // Positions -1 and past the end return null holders and are skipped, as are rows not
        // currently on screen.
        holder = (GroupAdapter.GroupViewHolder)recyclerView.findViewHolderForAdapterPosition(selectedIndex - 1);
        if (holder != null) {
            holder.setSelectedState(false);
        }
        holder = (GroupAdapter.GroupViewHolder)recyclerView.findViewHolderForAdapterPosition(selectedIndex + 1);
        if (holder != null) {
            holder.setSelectedState(false);
        }
        holder = (GroupAdapter.GroupViewHolder)recyclerView.findViewHolderForAdapterPosition(index);
        if (holder != null) {
            holder.setSelectedState(true);
        }
        holder = (GroupAdapter.GroupViewHolder)recyclerView.findViewHolderForAdapterPosition(index - 1);
        if (holder != null) {
            holder.markAboveSelected();
        }
        holder = (GroupAdapter.GroupViewHolder)recyclerView.findViewHolderForAdapterPosition(index + 1);
        if (holder != null) {
            holder.markBelowSelected();
        }

        // Updated only after repainting, because the clearing steps above need the previous index.
        selectedIndex = index;
    }

    public LsShopGroupsInManager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.activity = (Activity)context;
        initView();
    }

    public class GroupAdapter extends RecyclerView.Adapter {

        /**
         * Chooses a row's look from its adapter position relative to selectedIndex, matching what
         * select paints. With selectedIndex 4, row 4 is selected, row 3 is marked above, row 5
         * below, and every other row is plain.
         */
        public void updateState(GroupViewHolder holder) {
            int position = holder.getBindingAdapterPosition();
            if (position == selectedIndex) {
                holder.setSelectedState(true);
            } else if (position == selectedIndex - 1) {
                holder.markAboveSelected();
            } else if (position == selectedIndex + 1) {
                holder.markBelowSelected();
            } else {
                holder.setSelectedState(false);
            }
        }

        @Override
        public int getItemCount() {
            // Read from Customer on each call; the adapter keeps no copy, so changes there appear
            // only after a notify call.
            return dataManager.getShopGroupCount();
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
            bindHolder((GroupViewHolder)viewHolder, i);
        }

        @Override
        public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
            // State is applied on attach instead of in bindHolder, so a recycled holder shows the
            // current selection whenever it comes on screen, even without rebinding.
            updateState((GroupViewHolder)holder);
        }

        public void bindHolder(@NonNull GroupViewHolder holder, int position) {
            // The position must lie within Customer's group count; bindHolder sets only the name
            // and leaves the visual state to updateState.
            ShopGroup group = dataManager.getShopGroup(position);
            Logger.log("@@ onBindViewHolder: " + position + " " + group.getName());
            holder.nameText.setText(group.getName());
        }

        @Override
        public GroupViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(LsShopGroupsInManager.this.activity)
                    .inflate(R.layout.item_goods_group, parent, false);
            return new GroupViewHolder(view);
        }

        public class GroupViewHolder extends RecyclerView.ViewHolder {
            public View itemBackground;
            public View dividerTop, dividerBottom;
            public View upMark, downMark;
            public TextView nameText;

            public GroupViewHolder(@NonNull View itemView) {
                super(itemView);
                initViews(itemView);
            }

            private void onItemClicked(View v) {
                Logger.log("@@ LsShopGroups.Item.onclickListener...");
                // select repaints and updates selectedIndex before the listener runs, so the
                // listener can read the tapped position from selectedIndex.
                select(getBindingAdapterPosition());
                if (onItemSelectedListener != null) {
                    onItemSelectedListener.run();
                }
            }

            public final void initViews(View itemView) {
                itemBackground = itemView.findViewById(R.id.background_view);
                nameText = itemView.findViewById(R.id.title_text);
                dividerTop = itemView.findViewById(R.id.divider_top);
                dividerBottom = itemView.findViewById(R.id.divider_bottom);
                upMark = itemView.findViewById(R.id.up_mark);
                downMark = itemView.findViewById(R.id.down_mark);

                this.itemView.setOnClickListener(this::onItemClicked);
            }

            // Item directly below the selected one
            public void markBelowSelected() {
                itemBackground.setBackgroundColor(Color.rgb(255, 255, 255));
                upMark.setVisibility(View.VISIBLE);
                downMark.setVisibility(View.INVISIBLE);
            }

            // Item directly above the selected one
            public void markAboveSelected() {
                itemBackground.setBackgroundColor(Color.rgb(255, 255, 255));
                upMark.setVisibility(View.INVISIBLE);
                downMark.setVisibility(View.VISIBLE);
            }

            public void setSelectedState(boolean isSelected) {
                if (isSelected) {
                    // Selected rows get a light gray background (238) with both marks shown;
                    // unselected rows are white (255) with both marks hidden.
                    itemBackground.setBackgroundColor(Color.rgb(238, 238, 238));
                    upMark.setVisibility(View.VISIBLE);
                    downMark.setVisibility(View.VISIBLE);
                } else {
                    itemBackground.setBackgroundColor(Color.rgb(255, 255, 255));
                    upMark.setVisibility(View.INVISIBLE);
                    downMark.setVisibility(View.INVISIBLE);
                }
            }
        }
    }
}
