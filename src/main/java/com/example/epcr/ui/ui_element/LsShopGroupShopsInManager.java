/*
 * Manager panel for one shop group. setGroup fills the header and a local list of favourite shops
 * resolved from the group's keys, and the nested ShopAdapter renders that list through
 * ShopLayoutManager3 and ShopScrollHelper. Dragging is handled by dragCallback, which only
 * highlights the drop target while the drag is under way. When the drag ends it sends a
 * ShopMoveRequest through the Customer singleton, and it reorders the local list only when that
 * request's result is 1. Item taps and the add button are forwarded to listeners set by the host.
 */
package com.example.epcr.ui.ui_element;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.example.epcr.R;
import com.example.epcr.ui.ui_data.ShopLayoutManager3;
import com.google.android.material.imageview.ShapeableImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.AppUtils;
import unnamed.CatchModelListener;
import unnamed.Customer;
import unnamed.Logger;
import unnamed.Shop;
import unnamed.ShopGroup;
import unnamed.ShopMoveRequest;
import unnamed.ShopScrollHelper;

public class LsShopGroupShopsInManager extends ConstraintLayout {

    public RecyclerView recyclerView;
    public ShopAdapter adapter;
    public TextView nameText;
    public TextView countText;
    public View addShopButton;

    public ShopGroup group;
    public CatchModelListener onItemClickListener = null;
    public Runnable onAddListener = null;

    /**
     * Raw list holding Shop objects; it is the adapter's only data source and is also changed by
     * the drag callback, so each change is followed by a notify call.
     */
    public List shops = new ArrayList<>();

    public Activity activity;

    /**
     * onMove never moves adapter items, so the views stay in place during a drag. It only tracks
     * the target position and dims that card, and the actual reorder waits for onSelectedChanged
     * with a null holder at drag end.
     */
    public ItemTouchHelper.Callback dragCallback = new ItemTouchHelper.Callback() {
        // Both positions use NO_POSITION (-1) to mean unset and are reset to it after every drag
        // ends.
        public int selectedPosition = RecyclerView.NO_POSITION;
        public int targetPosition = RecyclerView.NO_POSITION;

        @Override
        public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder shopViewHolder) {
            // Allows dragging in all four directions and passes 0 swipe flags, so swiping is
            // disabled and onSwiped only logs.
            return ItemTouchHelper.Callback.makeMovementFlags(
                    ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT,
                    0);
        }

        @Override
        public boolean onMove(@NonNull RecyclerView recyclerView,
                          @NonNull RecyclerView.ViewHolder pressed,
                          @NonNull RecyclerView.ViewHolder target) {

            // Restores the previously highlighted target to full opacity before dimming the new
            // one, so only one card stays dimmed while the pointer passes over several items.
            if (targetPosition >= 0) {
                ShopAdapter.ShopViewHolder holder = (ShopAdapter.ShopViewHolder) recyclerView.findViewHolderForAdapterPosition(targetPosition);
                if (holder != null) {
                    holder.card.setAlpha(1.0f);
                }
            }

            targetPosition = target.getBindingAdapterPosition();
            ShopAdapter.ShopViewHolder holder = (ShopAdapter.ShopViewHolder) target;
            holder.card.setAlpha(0.5f);
            // Returning true reports the move as handled even though no item is moved in the
            // adapter.
            return true;
        }

        @Override
        public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
            Logger.log("@@ ItemTouchHelper.onSwiped...");
        }

        public final void onShopMoved(int oldPosition, int newPosition, int result, String msg) {
            if (result == 1) {
                // Collections.swap exchanges the two entries rather than shifting those in
                // between; for example, dragging position 0 onto position 2 in [A, B, C] gives [C,
                // B, A].
                Collections.swap(shops, oldPosition, newPosition);
                AppUtils.sendLocalBroadcast(new Intent("LBC_BROWSEDSHOP_CHANGED"));
                adapter.notifyDataSetChanged();
            } else {
                AppUtils.showToast("网络拥堵!", activity);
                // On failure the list is left unchanged, and requesting layout puts the dragged
                // views back at their bound positions.
                recyclerView.getLayoutManager().requestLayout();
            }
        }

        @Override
        public void onSelectedChanged(RecyclerView.ViewHolder vh, int actionState) {
            if (vh != null) {
                // A non-null holder means a drag has just started, so its position is kept as the
                // source.
                selectedPosition = vh.getBindingAdapterPosition();
                Logger.log(String.format("@@ ItemTouchHelper.onSelectedChanged Position: %s", vh.getBindingAdapterPosition()));
            } else {
                Logger.log(String.format("@@ ItemTouchHelper.onSelectedChanged selectedPos,toPos: %d,%d",
                        selectedPosition, targetPosition));
                // A null holder means the drag ended. Both positions are valid only if the item
                // passed over another; otherwise, as on a drop with no onMove, the layout is just
                // refreshed.
                if (selectedPosition >= 0 && targetPosition >= 0) {
                    ShopAdapter.ShopViewHolder holder = (ShopAdapter.ShopViewHolder) recyclerView.findViewHolderForAdapterPosition(targetPosition);
                    if (holder != null) {
                        holder.card.setAlpha(1.0f);
                    }
                    // Copied into locals because the callback may run after the fields are reset
                    // just below.
                    int oldPosition = selectedPosition;
                    int newPosition = targetPosition;
                    ShopMoveRequest request = new ShopMoveRequest(group, oldPosition, newPosition, activity);
                    Customer.getInstance().accept(request, (code, msg) ->
                            onShopMoved(oldPosition, newPosition, code, msg));
                } else {
                    recyclerView.getLayoutManager().requestLayout();
                }

                selectedPosition = RecyclerView.NO_POSITION;
                targetPosition = RecyclerView.NO_POSITION;
            }
        }
    };

    public LsShopGroupShopsInManager(@NonNull Context context) {
        super(context);
        this.activity = (Activity)context;
        initView();
    }

    private void initView() {
        // The two-argument inflate with a non-null root attaches the layout to this view.
        LayoutInflater.from(activity).inflate(R.layout.ui_lm_shop_in_group, this);
        addShopButton = findViewById(R.id.bt_add);
        addShopButton.setOnClickListener(this::onAddClicked);
        nameText = findViewById(R.id.group_name_text);
        countText = findViewById(R.id.shop_count_text);
        recyclerView = findViewById(R.id.recycler_view);

        adapter = new ShopAdapter();
        ShopLayoutManager3 layoutManager = new ShopLayoutManager3();
        layoutManager.setScale(1.0f, 1.0f);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        ShopScrollHelper scrollHelper = new ShopScrollHelper(recyclerView, layoutManager);
        scrollHelper.attachToRecyclerView(recyclerView);

        new ItemTouchHelper(dragCallback).attachToRecyclerView(recyclerView);
    }

    private void onAddClicked(View v) {
        if (onAddListener != null) {
            onAddListener.run();
        }
    }

    /**
     * Works only for a position whose view holder is currently laid out, because
     * findViewHolderForAdapterPosition returns null otherwise.
     */
    public View getItemView(int position) {
        return recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Changes only the local list and the adapter; no request is sent, and the group and the count
     * text are left as they are.
     */
    public void removeShop(int position) {
        shops.remove(position);
        adapter.notifyItemRemoved(position);
    }

    public void setOnAddListener(Runnable listener) {
        this.onAddListener = listener;
    }

    public void setOnItemClickListener(CatchModelListener listener) {
        onItemClickListener = listener;
    }

    public void setGroup(ShopGroup group) {
        // Passing the same group object again does nothing, so the list is rebuilt only when a
        // different instance arrives.
        if (this.group == group) {
            return;
        }

        this.group = group;
        nameText.setText(group.getName());
        // The header shows the group's key count, but the loop below skips keys with no matching
        // favourite shop. For example, 5 keys with one unknown give a count of 5 and 4 cards.
        countText.setText(String.format("商户: %d", group.getShopCount()));

        shops.clear();
        for (int i = 0; i < group.getShopCount(); i ++) {
            String key = group.getShopKey(i);
            Shop shop = Customer.getInstance().getFavouriteShopByKey(key);
            if (shop != null) {
                shops.add(shop);
            }
        }
        adapter.notifyDataSetChanged();
    }

    public LsShopGroupShopsInManager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.activity = (Activity) context;
        initView();
    }

    public class ShopAdapter extends RecyclerView.Adapter {

        @Override
        public int getItemCount() {
            return shops.size();
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
            bindHolder((ShopViewHolder) viewHolder, i);
        }

        public void bindHolder(@NonNull ShopViewHolder holder, int position) {
            Logger.log("@@ LsShopGroupShopsInManager.onBindHolder.position: " + position);
            // Leaves the holder unbound until a group has been set.
            if (group == null) {
                return;
            }
            // The cast is needed because the list is raw.
            Shop shop = (Shop)shops.get(position);
            AppUtils.loadShopImage(shop.getShopId(), holder.avatar, activity, shop.getImageUid());
            holder.nameText.setText(shop.getName());
        }

        @Override
        public ShopViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            Logger.log("@@ createHolder...");
            View view = LayoutInflater.from(LsShopGroupShopsInManager.this.activity)
                    .inflate(R.layout.item_shop_in, parent, false);
            return new ShopViewHolder(view);
        }

        public class ShopViewHolder extends RecyclerView.ViewHolder {
            public View card;
            public ShapeableImageView avatar;
            public TextView nameText;

            public ShopViewHolder(@NonNull View itemView) {
                super(itemView);
                initViews();
            }

            public final void initViews() {
                itemView.setOnClickListener(this::onItemClicked);

                card = itemView.findViewById(R.id.image_card_view);
                avatar = itemView.findViewById(R.id.image_view);
                nameText = itemView.findViewById(R.id.name_text_view);
            }

            public final void onItemClicked(View v) {
                if (onItemClickListener != null) {
                    // Reports the holder's current adapter position, which can be NO_POSITION (-1)
                    // while the item is being removed.
                    onItemClickListener.onItemClick(getBindingAdapterPosition());
                }
            }
        }
    }
}
