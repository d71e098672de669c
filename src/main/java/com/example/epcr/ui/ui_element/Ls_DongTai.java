/*
 * Builds a scrollable panel of the customer's recent orders and recently visited shops, each shown
 * as a column of cards followed by one entry card that opens the full history page. Construction
 * inflates the layout, then loadOrders and loadShops each clear their container, rebuild a
 * filtered list from the Customer singleton, add one card per item and finally append the entry
 * card, whose empty placeholder stays visible only when no card was added. The inner card classes
 * inflate with the outer activity field, so it must be assigned before any card is built. A
 * pull-to-refresh re-runs the login and reloads only the orders.
 */
package com.example.epcr.ui.ui_element;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.example.epcr.R;
import com.example.epcr.ui.ui_page.PageOrderDetial;
import com.example.epcr.ui.ui_page.PageOrders;
import com.example.epcr.ui.ui_page.PageShop;
import com.example.epcr.ui.ui_page.PageShopHistory;

import java.util.ArrayList;
import java.util.List;

import unnamed.AccountLoginHandler;
import unnamed.AppUtils;
import unnamed.Customer;
import unnamed.DataSource;
import unnamed.Goods;
import unnamed.Logger;
import unnamed.Shop;
import unnamed.ShopOrder;

public class Ls_DongTai extends ConstraintLayout
{
    /**
     * Set by casting the constructor's context, so this view must be created with an Activity
     * context; it inflates every inner card and starts every page opened from here.
     */
    public Activity activity = null;
    /**
     * Stays null until setMap is called; openShop reads the camera position from it, so setMap
     * must happen before any shop card can be tapped.
     */
    public AMap map = null;
    public SwipeRefreshLayout refreshLayout = null;
    public LinearLayout shopLayout = null;
    /**
     * Replaced by loadShopCache on every loadShops call and holds zero to three shops keyed by
     * shop id.
     */
    public DataSource shops = null;
    public LinearLayout ordersLayout = null;
    public LinearLayout sectionLayout = null;
    /**
     * Replaced by loadOrderList on every loadOrders call and holds at most twenty ShopOrder
     * entries.
     */
    public List orders = null;
    public List items = new ArrayList();

    /****************************************************************************************************************************
     * 店铺浏览历史 入口
     */
    public class ShopHistoryEntry extends ConstraintLayout
    {
        public View emptyView = null;
        public View historyButton = null;

        /**
         * When arrange is true the empty-state placeholder stays visible, which loadShops asks for
         * only when no shop card was added; otherwise it is hidden and only the button shows.
         */
        public ShopHistoryEntry(Context context, boolean arrange)
        {
            super(context);
            // Inflates with the outer activity rather than the context argument; both are the same
            // object when the entry is built through addShopHistoryEntry.
            LayoutInflater.from(activity).inflate(R.layout.layout_shop_history_entry,this,true);
            this.emptyView = this.findViewById(R.id.layoutEmpty);
            if(!arrange)
            {
                this.emptyView.setVisibility(GONE);
            }
            ShopHistoryEntry entry = this;
            this.historyButton = this.findViewById(R.id.bt);
            this.historyButton.setOnClickListener((v) -> entry.openShopHistory(v));
        }

        public final void openShopHistory(View v)
        {
            Bundle bundle = new Bundle();
            bundle.putInt("EnType", 1);
            AppUtils.startActivityWithArgs(activity, PageShopHistory.class, bundle);
        }
    }

    /****************************************************************************************************************************
     * 更多订单 入口
     */
    public class MoreOrdersEntry extends ConstraintLayout
    {
        public View emptyView = null;
        public View ordersButton = null;

        /**
         * Same arrange rule as the shop entry: loadOrders passes true only when no order card was
         * added before this entry.
         */
        public MoreOrdersEntry(Context context, boolean arrange)
        {
            super(context);
            LayoutInflater.from(activity).inflate(R.layout.layout_more_orders, this, true);
            this.emptyView = this.findViewById(R.id.layoutEmpty);
            this.ordersButton = this.findViewById(R.id.bt);
            if(!arrange)
            {
                this.emptyView.setVisibility(GONE);
            }
            MoreOrdersEntry entry = this;
            this.ordersButton.setOnClickListener((v) -> entry.openAllOrders(v));
        }

        private void openAllOrders(View v)
        {
            AppUtils.startActivity(activity, PageOrders.class);
        }
    }

    /****************************************************************************************************************************
     * 店铺卡片
     * 1 背景       2 店铺图标     3 距离文字      4 地址文字      5 店铺名称文字
     */
    public class ShopCard extends ConstraintLayout
    {
        public View rootView = null;
        public ImageView shopImage = null;
        public TextView distanceText = null;
        public TextView addressText = null;
        public TextView nameText = null;

        /**
         * Only binds the child views; addShopCard fills the texts and image and attaches the click
         * handler.
         */
        public ShopCard(Context context)
        {
            super(context);
            LayoutInflater.from(activity).inflate(R.layout.layout_shop_card, this, true);

            /* 1 */
            this.rootView = this.findViewById(R.id.layoutContent);

            /* 2 */
            this.shopImage = (ImageView) this.findViewById(R.id.imgIcon);

            /* 3 */
            this.distanceText = (TextView) this.findViewById(R.id.txtDistance);

            /* 4 */
            this.addressText = (TextView) this.findViewById(R.id.txtAddress);

            /* 5 */
            this.nameText = (TextView) this.findViewById(R.id.txtName);
        }
    }

    /****************************************************************************************************************************
     * 订单卡片
     * 1 图标      2 单号        3 商品        4 状态
     */
    public class OrderCard extends ConstraintLayout
    {
        public View iconView = null;
        public TextView numberText = null;
        public TextView statusText = null;
        public LinearLayout goodsContainer = null;

        /**
         * Set by addOrderCard after the goods rows are added and read only when the card is
         * tapped.
         */
        public String orderId = null;

        public String getOrderId()
        {
            return orderId;
        }
        public void setOrderId(String orderId)
        {
            this.orderId = orderId;
        }

        /****************************************************************************************************************************
         * 点击卡片开订单详情
         */
        private void openOrderDetail(View v)
        {
            Bundle bundle = new Bundle();
            bundle.putString("OrderID", this.getOrderId());
            AppUtils.startActivityWithArgs(activity, PageOrderDetial.class, bundle);
        }

        /****************************************************************************************************************************
         * 添加 商品项
         */
        public void addGoodsItem(Goods goods)
        {
            ItemGoodsInMainLeft item = new ItemGoodsInMainLeft(activity);
            item.loadImage(goods.getShopId(), goods.getGoodsId(), goods.getImageUrl());
            item.setName(goods.getName());
            item.setQuantity(goods.getCount());
            this.goodsContainer.addView(item);
        }

        /****************************************************************************************************************************
         * 单号
         */
        public void setOrderNumber(String number)
        {
            this.numberText.setText(number);
        }

        /****************************************************************************************************************************
         * 状态
         */
        public void setStatus(int status)
        {
            if(Math.abs(status) <= 200)
            {
                this.statusText.setBackgroundResource(R.drawable.bg_order_card_state_dealing);
                this.statusText.setTextColor(this.getResources().getColor(R.color.kt_warm));
                this.statusText.setText("待处理");
            }
            else if (Math.abs(status) <= 300)
            {
                this.statusText.setBackgroundResource(R.drawable.bg_order_card_state_of_delivery);
                this.statusText.setTextColor(this.getResources().getColor(R.color.deep_green));
                this.statusText.setText("已接单");
            }
            else if(Math.abs(status) <= 301)
            {
                this.statusText.setBackgroundResource(R.drawable.bg_order_card_state_complete);
                this.statusText.setTextColor(this.getResources().getColor(R.color.deep_cyan));
                this.statusText.setText("已完成");
            }
            else if(Math.abs(status) <= 400)
            {
                this.statusText.setBackgroundResource(R.drawable.bg_order_card_state_have_returned);
                this.statusText.setTextColor(this.getResources().getColor(R.color.deep_red));
                this.statusText.setText("已退单");
            }
            else if(Math.abs(status) <= 500)
            {
                this.statusText.setBackgroundResource(R.drawable.bg_order_card_state_have_returned);
                this.statusText.setTextColor(this.getResources().getColor(R.color.deep_red));
                this.statusText.setText("已收货");
            }
            else
            {
                this.statusText.setBackgroundResource(R.drawable.bg_order_card_state_have_returned);
                this.statusText.setTextColor(this.getResources().getColor(R.color.deep_red));
                this.statusText.setText("已结束");
            }
        }

        /**
         * Binds the views and makes the whole card clickable so a tap opens the order detail page
         * with this card's order id.
         */
        public OrderCard(Context context)
        {
            super(context);
            LayoutInflater.from(activity).inflate(R.layout.layout_order_card, this, true);

            /* 1 */
            this.iconView = this.findViewById(R.id.icon);

            /* 2 */
            this.numberText = (TextView) this.findViewById(R.id.txtNumber);

            /* 4 */
            this.statusText = (TextView) this.findViewById(R.id.txtStatus);

            /* 3 */
            this.goodsContainer = (LinearLayout) this.findViewById(R.id.layoutGoodsContainer);

            /* 点击卡片进订单详情 */
            OrderCard card = this;
            this.setOnClickListener((v) -> card.openOrderDetail(v));
        }
    }

    /****************************************************************************************************************************
     * 刷新 订单历史
     */
    public void loadOrders()
    {
        this.ordersLayout.removeAllViews();

        /* 加载 订单历史 */
        this.loadOrderList();

        ShopOrder order = null;
        for(Object object : orders)
        {
            order = (ShopOrder) object;
            if (order == null)
            {
                continue;
            }

            /* 加载订单卡片 */
            this.addOrderCard(order);
        }

        /* 订单历史 入口卡片 */
        if(ordersLayout.getChildCount() <= 0)
        {
            this.addOrdersEntry(true);
        }
        else
        {
            this.addOrdersEntry(false);
        }
    }

    /****************************************************************************************************************************
     * 刷新 店铺历史
     */
    public void loadShops()
    {
        this.shopLayout.removeAllViews();

        /* 加载 浏览店铺历史 */
        this.loadShopCache();

        Shop shop = null;
        for(int i = 0; i < shops.size(); i ++)
        {
            shop = (Shop) shops.getAt(i);
            if(shop == null)
            {
                continue;
            }
            /* 加载店铺卡片 */
            this.addShopCard(shop);
        }
        /* 店铺历史 入口卡片 */
        if(this.shopLayout.getChildCount() <= 0)
        {
            this.addShopHistoryEntry(true);
        }
        else
        {
            this.addShopHistoryEntry(false);
        }
    }

    public void setMap(AMap map)
    {
        this.map = map;
    }

    /****************************************************************************************************************************
     * 加载 店铺按钮卡片
     */
    public final void addShopHistoryEntry(boolean arrange)
    {
        ShopHistoryEntry entry = new ShopHistoryEntry(this.activity, arrange);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.topMargin = Logger.dpToPx(this.activity, 10f);
        params.rightMargin = Logger.dpToPx(this.activity, 10f);
        this.shopLayout.addView(entry, params);
    }

    /****************************************************************************************************************************
     * 加载 订单按钮卡片
     */
    public final void addOrdersEntry(boolean arrange)
    {
        MoreOrdersEntry entry = new MoreOrdersEntry(this.activity, arrange);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.topMargin = Logger.dpToPx(this.activity, 10f);
        params.rightMargin = Logger.dpToPx(this.activity, 10f);
        this.ordersLayout.addView(entry, params);
    }

    /****************************************************************************************************************************
     * 加载店铺卡片
     */
    public final void addShopCard(Shop shop)
    {
        if(shop == null)
        {
            return;
        }
        ShopCard card = new ShopCard(this.activity);
        /*点击进店*/
        Ls_DongTai dongTai = this;
        card.rootView.setOnClickListener((v) -> dongTai.openShop(shop,v));
        AppUtils.loadShopImage(shop.getShopId(), card.shopImage, this.activity, shop.getImageUrl());
        String address = shop.getAddress();
        // A null or empty address is replaced by a fixed placeholder text so the address line
        // never appears blank; the name is shown as given.
        if (address == null || address.isEmpty())
        {
            address = "地址: 暂时没有设置";
        }
        card.addressText.setText(address);
        card.nameText.setText(shop.getName());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.topMargin = Logger.dpToPx(this.activity, 10f);
        params.rightMargin = Logger.dpToPx(this.activity, 10f);
        this.shopLayout.addView(card, params);
    }

    /****************************************************************************************************************************
     * 加载订单卡片
     */
    public final void addOrderCard(ShopOrder order)
    {
        if(order == null)
        {
            return;
        }
        if(order.getGoodsCount() <= 0)
        {
            return;
        }
        OrderCard orderCard = new OrderCard(this.activity);

        /* 遍历订单内商品 */
        Goods goods = null;
        for(int i = 0; i < order.getGoodsCount(); i ++)
        {
            goods = order.getGoodsAt(i);
            orderCard.addGoodsItem(goods);
        }

        orderCard.setOrderNumber(String.format("单号: %s", order.getOutNumber()));
        orderCard.setOrderId(order.getOrderId());
        orderCard.setStatus(order.getState());

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.topMargin = Logger.dpToPx(this.activity, 10f);
        params.rightMargin = Logger.dpToPx(this.activity, 10f);
        this.ordersLayout.addView(orderCard, params);
    }

    /****************************************************************************************************************************
     * 加载 最近店铺
     * 收藏的不进
     */
    public final void loadShopCache()
    {
        this.shops = new DataSource();
        String id = "";
        Shop shop = null;
        int count = Customer.getInstance().getShopCount();

        /* 最多 3个 */
        if(count > 3)
        {
            count = 3;
        }

        for(int i = 0; i < count; i ++)
        {
            id = Customer.getInstance().getShopId(i);
            /* 不要 收藏的 */
            if(Customer.getInstance().getFavouriteShopByKey(id) != null)
            {
                continue;
            }
            shop = Customer.getInstance().getShopByKey(id);
            if(shop == null)
            {
                continue;
            }
            this.shops.put(shop.getShopId(), shop);
        }
    }

    /****************************************************************************************************************************
     * 加载 订单历史列表
     * 最多 20个, 只收状态 200 到 500 之间 且不为 400 的
     */
    public final void loadOrderList()
    {
        this.orders = new ArrayList();

        ShopOrder order = null;
        int count = Customer.getInstance().getBrowseEntryCount();

        if(count > 20)
        {
            count = 20;
        }

        for(int i = 0; i < count; i ++)
        {
            order = Customer.getInstance().getBrowseEntry(i);
            int state = order.getState();
            if(state >= 200 && state != 400 && state < 500)
            {
                this.orders.add(order);
            }
        }
    }

    /****************************************************************************************************************************
     * 进入 店铺
     */
    public final void openShop(Shop shop, View v)
    {
        Bundle bundle = new Bundle();
        bundle.putInt("OpenMode", 3);
        bundle.putString("ShopID", shop.getShopId());
        LatLng locationUser = this.map.getCameraPosition().target;
        bundle.putDouble("Lat", locationUser.latitude);
        bundle.putDouble("Lng", locationUser.longitude);
        AppUtils.startActivityWithArgs(activity, PageShop.class, bundle);
        // Called right after starting the page, as the platform requires, so the fade applies to
        // that transition.
        activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    /****************************************************************************************************************************
     * 初始化视图 与 下拉刷新
     */
    private void initViews()
    {
        LayoutInflater.from(activity).inflate(R.layout.preview_maindr, this, true);

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refreshLayout);

        ordersLayout = (LinearLayout) findViewById(R.id.layoutOrders);

        sectionLayout = (LinearLayout) findViewById(R.id.layoutSectionDevider);

        shopLayout = (LinearLayout) findViewById(R.id.layoutRecentShop);

        refreshLayout.setProgressBackgroundColorSchemeResource(R.color.grey);
        /* 下拉刷新 订单历史 */
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull re-runs the login; only a callback state of 1000 reloads the orders, and
                // the spinner is stopped on every callback whatever the state. Shops are not
                // reloaded here.
                AccountLoginHandler.login(activity,(state) ->
                {
                    if (state != 1 && state == 1000)
                    {
                        /*更新页面*/
                        loadOrders();
                    }
                    refreshLayout.setRefreshing(false);
                });

            }
        });
    }

    /**
     * Order matters: activity must be set before initViews inflates with it, and initViews must
     * run before loadOrders and loadShops use the containers.
     */
    public Ls_DongTai(Context context)
    {
        super(context);
        this.activity = (Activity) context;
        this.initViews();
        /* 加载订单 */
        this.loadOrders();
        /* 加载店铺 */
        this.loadShops();
    }

    public Ls_DongTai(Context context, AttributeSet attributeSet)
    {
        super(context, attributeSet);
        this.activity = (Activity) context;
        this.initViews();
        this.loadOrders();
        this.loadShops();

    }
}
