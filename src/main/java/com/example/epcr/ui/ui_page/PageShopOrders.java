/*
 * Lists the past orders of one shop, whose id comes from the "ShopID" argument. loadOrders keeps
 * only Customer browse entries with that shop id and a state whose absolute value is above 100.
 * OrdersAdapter draws each order as a card showing its time, total, tips, status badge and goods
 * rows with their selected tags, then adds one footer row that shows an empty notice when there
 * are no orders. Tapping a card opens PageOrderDetial for that order. The reorder button sends a
 * local "LBC_ORDER_AGAIN" broadcast carrying the order id and tips, then closes the page.
 */
package com.example.epcr.ui.ui_page;

import android.content.Intent;
import android.os.BaseBundle;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.epcr.R;
import com.example.epcr.ui.ui_element.GoodsInOrderUI;
import com.example.epcr.ui.ui_element.OrderProgressBar;

import java.util.ArrayList;
import java.util.List;

import unnamed.MultiTag;
import unnamed.AppUtils;
import unnamed.TagUnit;
import unnamed.Shop;
import unnamed.Logger;
import unnamed.Goods;
import unnamed.GoodsTag;
import unnamed.SingleTag;
import unnamed.SingleTagUnit;
import unnamed.Customer;
import unnamed.ShopOrder;
import unnamed.PriceFormat;
import unnamed.BaseViewHolder;

public class PageShopOrders extends __Activity {
    public String shopId;
    public Shop shop;
    public List orders = new ArrayList();

    public RecyclerView ordersList;
    public OrdersAdapter ordersAdapter;

    /**
     * Passing 0, 0 right after super.finish removes the exit animation, including when
     * onReorderClick closes the page.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    private void initList() {
        ordersList = findViewById(R.id.rv_orders_list);

        // Orientation 1 is LinearLayoutManager.VERTICAL, and false means the list is not reversed.
        LinearLayoutManager manager = new LinearLayoutManager(this, 1, false);
        ordersList.setLayoutManager(manager);

        ordersAdapter = new OrdersAdapter();
        ordersList.setAdapter(ordersAdapter);
    }

    /**
     * Clears and then refills the orders list. For example, entries with state 150 or -250 are
     * kept, while 100 or -50 are dropped because the absolute value must exceed 100.
     */
    public final void loadOrders() {
        orders.clear();

        int count = Customer.getInstance().getBrowseEntryCount();
        for(int i = 0; i < count; i++) {
            ShopOrder order = Customer.getInstance().getBrowseEntry(i);

            int status = order.getState();

            if(shopId.equals(order.getShopId()) && Math.abs(status) > 100) {
                orders.add(order);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pm_shop_orders_history);
        AppUtils.setLightStatusBar(this, true);

        BaseBundle args = AppUtils.getArgsBundle(this);
        // getString falls back to an empty string when "ShopID" is absent.
        shopId = args.getString("ShopID", "");
        shop = Customer.getInstance().getShopByKey(shopId);

        initList();

        // Runs in the same onCreate as initList, before the list's first layout pass, so the
        // adapter's first count already includes the orders.
        loadOrders();
    }

    /**
     * Rows are the orders followed by one footer; three orders give four rows, with the footer at
     * position 3.
     */
    public class OrdersAdapter extends RecyclerView.Adapter<BaseViewHolder> {
        @Override
        public int getItemCount() {
            return orders.size() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            if(position < orders.size()) {
                return 0;
            }
            else {
                return -1;
            }
        }

        @Override
        public void onBindViewHolder(BaseViewHolder holder, int position) {
            this.bindItem(holder, position);
        }

        public void bindItem(BaseViewHolder holder, int position) {
            // The footer's notice is shown only when no order passed the filter in loadOrders.
            if (holder.getHolderType() < 0) {
                OrdersEmptyHolder emptyHolder = (OrdersEmptyHolder) holder;

                if(orders.size() > 0) {
                    emptyHolder.emptyView.setVisibility(View.GONE);
                }
                else {
                    emptyHolder.emptyView.setVisibility(View.VISIBLE);
                }
            } else {
                ShopOrder order = (ShopOrder)orders.get(position);

                OrderHolder orderHolder = (OrderHolder)holder;

                // Holders are recycled, so without this the goods of the previously bound order
                // would stay in the card.
                orderHolder.goodsContainer.removeAllViews();

                // A null or empty tips string clears the remark text.
                orderHolder.remarkText.setText("");
                String ann = order.getTips();
                if (ann != null) {
                    if (!ann.isEmpty()) {
                        orderHolder.remarkText.setText(ann);
                    }
                }

                orderHolder.titleText.setText(order.getOrderTime());

                // The total adds goods price, delivery fee and bag price before formatting; for
                // example, 2500 + 300 + 100 gives 2900, which is passed to PriceFormat.
                int total = order.getGoodsPrice() + order.getPeiSongFee() + order.getBagPrice();
                String totalPrice = "¥" + PriceFormat.format(total);
                orderHolder.totalText.setText(totalPrice);

                int status = order.getState();
                orderHolder.setStatus(status);

                int goodsCount = order.getGoodsCount();

                LinearLayout.LayoutParams goodsParams = new LinearLayout.LayoutParams(-1, -2);
                goodsParams.topMargin = Logger.dpToPx(PageShopOrders.this, 10.0F);

                for(int i = 0; i < goodsCount; i++) {
                    Goods goods = order.getGoodsAt(i);

                    GoodsInOrderUI goodsView = new GoodsInOrderUI(PageShopOrders.this);
                    goodsView.setGoodsImage(order.getShopId(), goods.getGoodsId(), goods.getImageKey());

                    String name = goods.getName();
                    goodsView.setName(name);

                    String price = PriceFormat.format(goods.getPrice());
                    goodsView.setPrice(price);
                    goodsView.setQuantity(goods.getQuantity());

                    orderHolder.goodsContainer.addView(goodsView);

                    // Tag type 2 is read as SingleTag and type 3 as MultiTag; only selected units
                    // are shown, and tags of any other type add nothing.
                    for(int j = 0; j < goods.getTagCount(); j++) {
                        GoodsTag tag = goods.getTag(j);
                        if(tag.getType() == 2) {
                            SingleTag singleTag = (SingleTag) tag;

                            int tagInGoodsCount = singleTag.getUnitCount();

                            for(int k = 0; k < tagInGoodsCount; k++) {
                                SingleTagUnit unit = singleTag.getUnit(k);
                                if(unit.selected) {
                                    goodsView.addSingleTag(true, unit.label, unit.value, 3, 7.0F);
                                }
                            }
                        }
                        else if(tag.getType() == 3) {
                            MultiTag multiTag = (MultiTag) tag;

                            int multiTagInGoodsCount = multiTag.getUnitCount();

                            for(int k = 0; k < multiTagInGoodsCount; k++) {
                                TagUnit unit = multiTag.getUnit(k);
                                if(unit.selected) {
                                    goodsView.addMultiTag(unit.label, unit.value, 3, 7.0F, true);
                                }
                            }
                        }

                    }

                }
            }
        }

        @Override
        public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            BaseViewHolder holder = null;

            // Type 0 builds an order card and -1 builds the footer, matching getItemViewType.
            if(viewType == 0) {
                View view = LayoutInflater.from(PageShopOrders.this).inflate(R.layout.list_order_history, parent, false);
                holder = new OrdersAdapter.OrderHolder(view);
            }
            else if(viewType == -1) {
                View emptyView = LayoutInflater.from(PageShopOrders.this).inflate(R.layout.list_orders_empty, parent, false);
                holder = new OrdersAdapter.OrdersEmptyHolder(emptyView);
            }

            return holder;
        }

        public class OrdersEmptyHolder extends BaseViewHolder {
            public View emptyView;

            @Override
            public int getHolderType() {
                return -1;
            }

            public OrdersEmptyHolder(View view) {
                super(view);
                this.emptyView = view.findViewById(R.id.tv_empty);
            }
        }

        public class OrderHolder extends BaseViewHolder {
            public TextView titleText;
            public View reorderButton;
            public TextView totalText;
            public TextView remarkText;
            public TextView detailText;
            public LinearLayout goodsContainer;
            public OrderProgressBar progressBar;
            public TextView statusText;

            public OrderHolder(View view) {
                super(view);
                this.titleText = view.findViewById(R.id.tv_order_title);
                this.reorderButton = view.findViewById(R.id.bv_order_again);
                this.totalText = view.findViewById(R.id.tv_order_total_amount);
                this.detailText = view.findViewById(R.id.tv_order_detail);
                this.goodsContainer = view.findViewById(R.id.ll_goods_container);
                this.progressBar = view.findViewById(R.id.pb_order_progress);
                this.statusText = view.findViewById(R.id.tv_order_status);
                this.remarkText = view.findViewById(R.id.tv_shop_remark);

                view.setOnClickListener(this::onOrderClick);
                reorderButton.setOnClickListener(this::onReorderClick);
            }

            /**
             * The position is read at click time, so a recycled card opens the order it currently
             * shows.
             */
            private void onOrderClick(View view) {
                int pos = getBindingAdapterPosition();
                ShopOrder order = (ShopOrder) orders.get(pos);

                Bundle bundle = new Bundle();
                bundle.putString("OrderID", order.getOrderId());
                AppUtils.startActivityWithArgs(PageShopOrders.this, PageOrderDetial.class, bundle);
            }

            /**
             * Other screens receive the order id and tips through the local broadcast; this page
             * does not start any activity here.
             */
            private void onReorderClick(View view) {
                int pos = getBindingAdapterPosition();
                ShopOrder order = (ShopOrder) orders.get(pos);

                Intent intent = new Intent("LBC_ORDER_AGAIN");
                intent.putExtra("OrderID", order.getOrderId());
                intent.putExtra("Tips", order.getTips());
                AppUtils.sendLocalBroadcast(intent);

                finish();
            }

            @Override
            public int getHolderType() {
                return 0;
            }

            /**
             * -200 is tested before taking the absolute value, so -200 shows "未接单" with progress
             * -2 while 200 shows "已支付" with progress 2. After abs: up to 200 gives progress 2,
             * 201–300 gives 3, 301 gives 3, 302–400 gives 0, 401–500 gives 3, and above 500 gives
             * 0. For example, -350 becomes 350 and lands in the 302–400 branch.
             */
            public void setStatus(int status) {
                if(status == -200) {
                    this.statusText.setBackgroundResource(R.drawable.sp_status_gray);
                    this.statusText.setTextColor(PageShopOrders.this.getResources().getColor(R.color.appColorGray));
                    this.statusText.setText("未接单");
                    this.progressBar.setProgress(-2);
                }
                else {
                    status = Math.abs(status);
                    if(status <= 200) {
                        this.statusText.setBackgroundResource(R.drawable.sp_status_blue);
                        this.statusText.setTextColor(PageShopOrders.this.getResources().getColor(R.color.appColorWhite));
                        this.statusText.setText("已支付");
                        this.progressBar.setProgress(2);
                    }
                    else if(status <= 300) {
                        this.statusText.setBackgroundResource(R.drawable.sp_status_orange);
                        this.statusText.setTextColor(PageShopOrders.this.getResources().getColor(R.color.appColorOrange));
                        this.statusText.setText("已接单");
                        this.progressBar.setProgress(3);
                    }
                    else if(status <= 301) {
                        this.statusText.setBackgroundResource(R.drawable.sp_status_green);
                        this.statusText.setTextColor(PageShopOrders.this.getResources().getColor(R.color.appColorGreen));
                        this.statusText.setText("已完成");
                        this.progressBar.setProgress(3);
                    }
                    else if(status <= 400) {
                        this.statusText.setBackgroundResource(R.drawable.sp_status_gray);
                        this.statusText.setTextColor(PageShopOrders.this.getResources().getColor(R.color.appColorGray));
                        this.statusText.setText("已退单");
                        this.progressBar.setProgress(0);
                    }
                    else if(status <= 500) {
                        this.statusText.setBackgroundResource(R.drawable.sp_status_gray);
                        this.statusText.setTextColor(PageShopOrders.this.getResources().getColor(R.color.appColorGray));
                        this.statusText.setText("已收货");
                        this.progressBar.setProgress(3);
                    }
                    else {
                        this.statusText.setBackgroundResource(R.drawable.sp_status_gray);
                        this.statusText.setTextColor(PageShopOrders.this.getResources().getColor(R.color.appColorGray));
                        this.statusText.setText("已结束");
                        this.progressBar.setProgress(0);
                    }
                }
            }
        }
    }
}
