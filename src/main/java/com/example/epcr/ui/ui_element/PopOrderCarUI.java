/*
 * Shows a popup panel for a shop order that holds a cart layout (state 1), a checkout layout
 * (state 2) and a loading state (3), in which both are hidden behind a progress view. bind hands
 * in the Shop and ShopOrder. The order adapter lists the order's goods, and each row's count
 * button adds goods to or removes them from shopOrder. The tag adapter lists the shop's tag items
 * and reports a tapped row through selectListener. The four buttons either pass a catch model
 * number to shopOrder and hide the panel, or move the panel into loading.
 */
package com.example.epcr.ui.ui_element;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.epcr.R;
import com.google.android.material.imageview.ShapeableImageView;

import unnamed.AppUtils;
import unnamed.BaseViewHolder;
import unnamed.CatchModelListener;
import unnamed.Goods;
import unnamed.PriceFormat;
import unnamed.Shop;
import unnamed.ShopOrder;
import unnamed.ShopAddress;

// class PopOrderCarUI extends ConstraintLayout
public class PopOrderCarUI extends ConstraintLayout {
    /**
     * Set by casting the constructor's Context, so this view must be created with an Activity
     * context; any other Context makes the cast throw ClassCastException.
     */
    public Activity activity;

    public View panel;
    public View closeButton;
    public EditText input;

    public ConstraintLayout cartLayout;
    public View cartBackground;
    public View firstButton;
    public View secondButton;

    public ConstraintLayout checkoutLayout;
    public View badgeBackground;
    public View thirdButton;
    public View fourthButton;

    public View progressView;
    public RecyclerView orderList;
    public RecyclerView tagList;

    // 1 shows the cart layout, 2 shows the checkout layout, 3 is the loading state
    public int state = 1;

    /**
     * Both adapters are inner classes that read shop and shopOrder straight from this view, so
     * bind must supply them before either list is asked for items.
     */
    public OrderItemAdapter orderAdapter = new OrderItemAdapter();
    public TagAdapter tagAdapter = new TagAdapter();

    public Shop shop;
    public ShopOrder shopOrder;

    /**
     * Receives the adapter position of a tapped tag row; while it stays null, a tap only moves the
     * highlight.
     */
    public CatchModelListener selectListener = null;

    public PopOrderCarUI(Context context) {
        super(context);
        activity = (Activity) context;
        initViews();
    }

    public PopOrderCarUI(Context context, AttributeSet attrs) {
        super(context, attrs);
        activity = (Activity) context;
        initViews();
    }

    public int getState() {
        return state;
    }

    public String getText() {
        String text = input.getText().toString();
        return text;
    }

    public void hide() {
        setVisibility(INVISIBLE);
    }

    public boolean isOpen() {
        return getVisibility() == VISIBLE;
    }

    private void initViews() {
        // Inflating with this view as the root attaches the layout's views to it, so the
        // findViewById calls below search that inflated tree.
        LayoutInflater.from(activity).inflate(R.layout.item_order_car_ui, this);

        panel = findViewById(R.id.background);
        // Tapping the panel background toggles the popup open or closed; see onToggleClick.
        panel.setOnClickListener((view) -> {
            onToggleClick(view);
        });

        closeButton = panel.findViewById(R.id.close_button);
        closeButton.setOnClickListener((view) -> {
            onCloseClick(view);
        });

        input = panel.findViewById(R.id.input);
        input.setTypeface(TextHY65.getFont());

        cartLayout = panel.findViewById(R.id.cart);
        checkoutLayout = panel.findViewById(R.id.checkout);

        firstButton = panel.findViewById(R.id.first_button);
        secondButton = panel.findViewById(R.id.second_button);
        thirdButton = panel.findViewById(R.id.third_button);
        fourthButton = panel.findViewById(R.id.fourth_button);

        firstButton.setOnClickListener((view) -> {
            onFirstClick(view);
        });
        secondButton.setOnClickListener((view) -> {
            onSecondClick(view);
        });
        thirdButton.setOnClickListener((view) -> {
            onThirdClick(view);
        });
        fourthButton.setOnClickListener((view) -> {
            onFourthClick(view);
        });

        cartBackground = panel.findViewById(R.id.cart_background);
        badgeBackground = panel.findViewById(R.id.badge_background);

        // mutate gives each copy its own drawable state, so tinting one background does not tint
        // the other or any other view that uses item_like_badge.
        Drawable shape1 = activity.getResources().getDrawable(R.drawable.item_like_badge).mutate();
        shape1.setTint(Color.parseColor("#FFFAF7"));
        cartBackground.setBackground(shape1);

        Drawable shape2 = activity.getResources().getDrawable(R.drawable.item_like_badge).mutate();
        shape2.setTint(Color.parseColor("#ffdd5555"));
        badgeBackground.setBackground(shape2);

        orderList = panel.findViewById(R.id.list);
        LinearLayoutManager orderManager = new LinearLayoutManager(activity);
        orderManager.setOrientation(RecyclerView.VERTICAL);
        orderList.setLayoutManager(orderManager);
        // Zero durations make inserts, changes, moves and removals in the order list appear at
        // once, with no animation.
        orderList.getItemAnimator().setAddDuration(0);
        orderList.getItemAnimator().setChangeDuration(0);
        orderList.getItemAnimator().setMoveDuration(0);
        orderList.getItemAnimator().setRemoveDuration(0);
        orderList.setAdapter(orderAdapter);

        progressView = panel.findViewById(R.id.progress);

        tagList = panel.findViewById(R.id.food_tags);
        LinearLayoutManager tagManager = new LinearLayoutManager(activity);
        tagManager.setOrientation(RecyclerView.VERTICAL);
        tagList.setLayoutManager(tagManager);
        tagList.setAdapter(tagAdapter);
    }

    /**
     * A disabled button is drawn at half alpha and an enabled one at 0.9, so the look follows
     * setEnabled.
     */
    public void setSecondButtonEnabled(boolean enabled) {
        if (enabled == true)
            secondButton.setAlpha(0.9f);
        else
            secondButton.setAlpha(0.5f);
        secondButton.setEnabled(enabled);
    }

    public void setSelectListener(CatchModelListener listener) {
        selectListener = listener;
    }

    // automatically refresh the order list when the data inside shopOrder is changed
    public void bind(Shop shop, ShopOrder newOrder) {
        // Each call registers a new listener with newOrder; nothing here removes a listener that
        // an earlier call registered.
        this.shop = shop;
        shopOrder = newOrder;

        shopOrder.addListener((callerId) -> {
            onDataChanged(callerId);
        });
    }

    // 只负责移动tag的选框
    public void selectTag(String tagName) {
        // Only the stored index changes and nothing is notified, so the highlight moves when the
        // tag rows are next bound, for example by the notifyDataSetChanged in beginLoadingFromCart
        // or beginLoadingFromOrder.
        int tagIndex = shop.indexOfTag(tagName);
        tagAdapter.selectedIndex = tagIndex;
    }

    /**
     * Same alpha rule as setSecondButtonEnabled, applied to the fourth button.
     */
    public void setFourthButtonEnabled(boolean enabled) {
        if (enabled == true)
            fourthButton.setAlpha(0.9f);
        else
            fourthButton.setAlpha(0.5f);
        fourthButton.setEnabled(enabled);
    }

    public void setState(int newState) {
        // From state 1 or 2, a target of 1 or 2 swaps which layout and background are visible. A
        // target of 3 goes through beginLoadingFromCart, which only changes views when the current
        // state is 1.
        if (state == 1 || state == 2) {
            if (newState == 1) {
                cartLayout.setVisibility(VISIBLE);
                cartBackground.setVisibility(VISIBLE);
                checkoutLayout.setVisibility(INVISIBLE);
                badgeBackground.setVisibility(INVISIBLE);
            } else if (newState == 2) {
                cartLayout.setVisibility(INVISIBLE);
                cartBackground.setVisibility(INVISIBLE);
                checkoutLayout.setVisibility(VISIBLE);
                badgeBackground.setVisibility(VISIBLE);
            } else if (newState == 3) {
                beginLoadingFromCart();
            }
        } else if (state == 3) {
            // From state 3, the return methods restore the views and set the state themselves; a
            // target of 3 changes no view here.
            if (newState == 2) {
                returnToOrder();
            } else if (newState == 1) {
                returnToCart();
            }
        }
        // The stored state always ends as newState, whichever branch ran, including values outside
        // 1 to 3.
        state = newState;
    }

    public void setInputText(String text) {
        input.setText(text);
    }

    public void show() {
        // The order list is refreshed before the panel becomes visible, so it shows the current
        // goods in shopOrder.
        orderAdapter.notifyDataSetChanged();
        setVisibility(VISIBLE);
    }

    public final void onDataChanged(String callerId) {
        // callerId is not used; any change reported by the bound order redraws every row.
        orderAdapter.notifyDataSetChanged();
    }

    public final void onToggleClick(View view) {
        if (isOpen() == true) {
            // Closing while loading first restores the checkout layout and state 2, so the next
            // show does not reopen on the progress view.
            if (state == 3) {
                returnToOrder();
            }

            hide();
        } else {
            show();
        }
    }

    public final void onCloseClick(View view) {
        // The order is emptied before the panel hides, and the refresh afterwards lets the list
        // drop every row.
        shopOrder.clearGoods();
        hide();
        orderAdapter.notifyDataSetChanged();
    }

    public final void onFirstClick(View view) {
        // The first, third and fourth buttons each pass their own number to setCatchModel and
        // close the popup; the second button starts loading instead.
        shopOrder.setCatchModel(1);
        hide();
    }

    public final void onSecondClick(View view) {
        // This only has an effect from the checkout layout (state 2); in any other state the click
        // does nothing.
        beginLoadingFromOrder();
    }

    public final void onThirdClick(View view) {
        shopOrder.setCatchModel(3);
        hide();
    }

    public final void onFourthClick(View view) {
        shopOrder.setCatchModel(4);
        hide();
    }

    public final void beginLoadingFromCart() {
        // Only the cart layout can enter loading through this path. For example, a call in state 2
        // returns here, so no view changes.
        if (state != 1) {
            return;
        }

        cartLayout.setVisibility(INVISIBLE);
        cartBackground.setVisibility(INVISIBLE);
        progressView.setVisibility(VISIBLE);

        // Rebinds every tag row, so the tag list shown during loading uses the current
        // selectedIndex and the shop's current tags.
        tagAdapter.notifyDataSetChanged();
        state = 3;
    }

    public final void beginLoadingFromOrder() {
        if (state != 2) {
            return;
        }

        checkoutLayout.setVisibility(INVISIBLE);
        badgeBackground.setVisibility(INVISIBLE);
        progressView.setVisibility(VISIBLE);

        tagAdapter.notifyDataSetChanged();
        state = 3;
    }

    public final void returnToCart() {
        // Each return method acts only from state 3 and sets its own target state, so a call at
        // any other time changes nothing.
        if (state != 3) {
            return;
        }

        progressView.setVisibility(INVISIBLE);
        cartLayout.setVisibility(VISIBLE);
        cartBackground.setVisibility(VISIBLE);

        state = 1;
    }

    public final void returnToOrder() {
        if (state != 3) {
            return;
        }

        progressView.setVisibility(INVISIBLE);
        checkoutLayout.setVisibility(VISIBLE);
        badgeBackground.setVisibility(VISIBLE);

        state = 2;
    }

    public class OrderItemAdapter extends RecyclerView.Adapter {
        @Override
        public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated with attachToRoot false because RecyclerView adds the row view itself.
            View itemView = LayoutInflater.from(activity).inflate(R.layout.item_order, parent, false);
            BaseViewHolder holder = new OrderItemHolder(itemView);
            return holder;
        }

        public final void increaseQuantity(Goods goods) {
            // Only forwards to shopOrder; this method triggers no list refresh itself.
            shopOrder.addGoods(goods);
        }

        public final void decreaseQuantity(Goods goods) {
            // After the removal, a count of zero or less triggers a full redraw so the rows match
            // getGoodsCount again. For example, goods with count 1 drop to 0, the list redraws,
            // and if getGoodsCount is then 0 the popup hides.
            shopOrder.removeGoods(goods);
            int newCount = goods.getCount();
            if (newCount <= 0) {
                orderAdapter.notifyDataSetChanged();
                int orderCount = shopOrder.getGoodsCount();
                if (orderCount <= 0) {
                    hide();
                }
            }
        }

        public void bindOrderItem(BaseViewHolder holder, int position) {
            OrderItemHolder holder1 = (OrderItemHolder) holder;
            // A row position maps directly to an index into the order's goods, counted the same
            // way as getItemCount.
            Goods goods = shopOrder.getGoodsAt(position);

            holder1.nameText.setText(goods.getName());
            holder1.descText.setText(goods.getDesc());
            holder1.countButton.setCount(goods.getCount());

            // The listeners are replaced on every bind and capture this row's goods, so a recycled
            // holder always acts on the goods it currently shows.
            holder1.countButton.setOnIncreaseListener(() -> {
                increaseQuantity(goods);
            });

            holder1.countButton.setOnDecreaseListener(() -> {
                decreaseQuantity(goods);
            });

            AppUtils.loadGoodsImage(activity, holder1.image, goods.getShopId(), goods.getGoodsId(), goods.getImageUrl());
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindOrderItem((BaseViewHolder) holder, position);
        }

        @Override
        public int getItemCount() {
            return shopOrder.getGoodsCount();
        }

        public class OrderItemHolder extends BaseViewHolder {
            public ShapeableImageView image;
            public TextView nameText;
            public MarqueeTextView descText;
            public CountBt countButton;

            public OrderItemHolder(View view) {
                super(view);
                bindViews(view);
            }

            @Override
            public int getViewType() {
                return 1;
            }

            private void bindViews(View view) {
                image = view.findViewById(R.id.order_item_image);

                nameText = view.findViewById(R.id.order_item_name);
                descText = view.findViewById(R.id.order_item_desc_text);
                countButton = view.findViewById(R.id.order_item_count_button);
            }
        }
    }

    public class TagAdapter extends RecyclerView.Adapter {
        /**
         * Adapter position of the highlighted tag row; -1 means no row is selected.
         */
        public int selectedIndex = -1;

        @Override
        public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(activity).inflate(R.layout.item_shop_tag_info, parent, false);
            BaseViewHolder holder = new TagHolder(itemView);
            return holder;
        }

        public void bindTag(BaseViewHolder holder, int position) {
            TagHolder holder1 = (TagHolder) holder;
            ShopAddress item = shop.getTagItem(position);
            if (item == null)
                return;

            // A selected row gets a black overlay at alpha 15 of 255; every other row is fully
            // transparent.
            if (position == selectedIndex)
                holder1.highlight.setBackgroundColor(Color.argb(15, 0, 0, 0));
            else
                holder1.highlight.setBackgroundColor(Color.argb(0, 0, 0, 0));

            // Type 1 shows the discount icon and type 0 the remark icon; any other type leaves the
            // icon as it is.
            if (item.getType() == 1) {
                holder1.statusIcon.setImageResource(R.drawable.tag_info_discount);
            } else if (item.getType() == 0) {
                holder1.statusIcon.setImageResource(R.drawable.tag_info_remark);
            }
            holder1.titleText.setText(item.getName());

            String text = PriceFormat.format(item.getPrice());
            // The price text is PriceFormat.format of the item's price with a yuan sign in front.
            holder1.priceText.setText("￥" + text);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindTag((BaseViewHolder) holder, position);
        }

        @Override
        public int getItemCount() {
            return shop.getTagCount();
        }

        public class TagHolder extends BaseViewHolder {
            public View highlight;
            public ImageView statusIcon;
            public TextView titleText;
            public TextView priceText;

            public TagHolder(View view) {
                super(view);

                view.setOnClickListener((view1) -> {
                    onItemClick(view1);
                });

                bindViews(view);
            }

            private void onItemClick(View view) {
                // getBindingAdapterPosition returns RecyclerView.NO_POSITION (-1) when the holder
                // is not currently bound to a position, such as during a pending adapter update.
                int position = getBindingAdapterPosition();

                // clear the highlight of the previously selected tag
                if (position != selectedIndex && selectedIndex >= 0) {
                    // The previous row's holder is null when that row is off screen; it then gets
                    // the correct background when it is rebound, because bindTag reads
                    // selectedIndex.
                    TagHolder tagHolder = (TagHolder) tagList.findViewHolderForAdapterPosition(selectedIndex);
                    if (tagHolder != null)
                        tagHolder.highlight.setBackgroundColor(Color.argb(0, 0, 0, 0));
                }
                highlight.setBackgroundColor(Color.argb(15, 0, 0, 0));

                selectedIndex = position;
                // The listener receives the adapter position, which is also the index that bindTag
                // passes to shop.getTagItem.
                if (selectListener != null)
                    selectListener.onSelect(position);
            }

            private void bindViews(View view) {
                highlight = view.findViewById(R.id.shop_tag_info_highlight);
                statusIcon = view.findViewById(R.id.shop_tag_info_status);
                titleText = view.findViewById(R.id.shop_tag_title);
                priceText = view.findViewById(R.id.shop_tag_price);
            }
        }
    }
}
