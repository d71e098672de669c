/*
 * Shows the customer's orders on three swipeable pages of a ViewPager2. Page 0 lists every order
 * whose state magnitude exceeds 100, page 1 those in state 400 or 500, and page 2 the other
 * positive states. onCreate binds the views and sets a TabAdapter, then loadOrders fills the three
 * shared lists, which the adapters read only when they count or bind rows. Each page holds a
 * vertical RecyclerView driven by an OrderListAdapter tied to one list by its tab index, plus a
 * trailing empty-marker row. Swiping or tapping a tab title goes through onTabPageSelected, which
 * restyles the titles, moves the indicator and rewrites the shared count text.
 */
package com.example.epcr.ui.ui_page;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.example.epcr.R;
import com.example.epcr.ui.ui_element.GoodsInOrderUI;
import com.example.epcr.ui.ui_element.OrderProgressBar;
import com.example.epcr.ui.ui_element.TextHY55;
import com.example.epcr.ui.ui_element.TextHY65;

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
import unnamed.Customer;
import unnamed.ShopOrder;
import unnamed.PriceFormat;
import unnamed.BaseViewHolder;
import unnamed.SingleTagUnit;

public class PageOrders extends __Activity {

    /**
     * Lists shared by both adapters and filled only in loadOrders. An order can sit in allOrders
     * and in one of the other two lists at the same time.
     */
    public List allOrders = new ArrayList<ShopOrder>();
    public List doneOrders = new ArrayList<ShopOrder>();
    public List pendingOrders = new ArrayList<ShopOrder>();

    public ViewPager2 viewPager;
    public ImageView tabIndicator;
    public TextView countText;

    public TextView allTab;
    public TextView finishedTab;
    public TextView refundTab;
    public View backButton;
    public TabAdapter tabAdapter;

    /**
     * Called on each page change. The index picks the same list that page shows, so the count
     * matches the visible page; for example, page 1 holding two orders in state 500 reads "共2条".
     */
    public static void onTabPageSelected(PageOrders orders, int pageIndex) {
        orders.updateTabs(pageIndex);
        List pageOrders = pageIndex == 0 ? orders.allOrders : pageIndex == 1 ? orders.doneOrders : orders.pendingOrders;
        orders.countText.setText(String.format("共%d条", pageOrders.size()));
    }

    /**
     * Walks the customer's browse entries in order, skipping null entries and any whose state lies
     * in -100..100. State 300 lands in allOrders and pendingOrders, -300 only in allOrders, 500 in
     * allOrders and doneOrders, and 50 in none.
     */
    private void loadOrders() {
        int orderCount = Customer.getInstance().getBrowseEntryCount();
        for( int i = 0; i < orderCount; i++) {
            ShopOrder order = Customer.getInstance().getBrowseEntry(i);
            if( order != null) {
                if( Math.abs(order.getState()) > 100) {
                    allOrders.add(order);
                    int state = order.getState();
                    // States 400 and 500 go to the second tab, other positive states to the third
                    if( state == 500 || state == 400)
                        doneOrders.add(order);
                    else if( state > 0)
                        pendingOrders.add(order);
                }
            }
        }
    }

    private void initViews() {
        backButton = findViewById(R.id.btn_back);

        allTab = findViewById(R.id.tab_all);
        finishedTab = findViewById(R.id.tab_finished);
        refundTab = findViewById(R.id.tab_refund);

        countText = findViewById(R.id.count_text);

        tabIndicator = findViewById(R.id.tab_indicator);
        viewPager = findViewById(R.id.view_pager);
        // ViewPager2 hosts its pages in a RecyclerView that is its first child. Turning off that
        // view's overscroll removes the edge effect when swiping past the first or last page.
        View pageView = viewPager.getChildAt(0);
        if( pageView instanceof RecyclerView)
            ((RecyclerView)pageView).setOverScrollMode(View.OVER_SCROLL_NEVER);

        backButton.setOnClickListener(this::onBackClick);
        allTab.setOnClickListener(this::onAllTabClick);
        finishedTab.setOnClickListener(this::onFinishedTabClick);
        refundTab.setOnClickListener(this::onRefundTabClick);

        // TabAdapter holds no data of its own, so it can be set before loadOrders runs; page
        // contents are read from the shared lists only when pages are counted or bound.
        tabAdapter = new TabAdapter();
        viewPager.setAdapter(tabAdapter);
        // Swipes and the setCurrentItem calls from the tab titles both arrive here, so tab styling
        // and the count text are handled in one place.
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                PageOrders.onTabPageSelected(PageOrders.this, position);
            }
        });
    }

    private void onBackClick(View view) {
        finish();
    }

    /**
     * Tapping the title of the page already shown does nothing; otherwise the page change callback
     * does the restyling.
     */
    private void onAllTabClick(View view) {
        if( viewPager.getCurrentItem() == 0)
            return;
        viewPager.setCurrentItem(0);
    }

    public final void onFinishedTabClick(View view) {
        if( viewPager.getCurrentItem() == 1)
            return;
        viewPager.setCurrentItem(1);
    }

    public final void onRefundTabClick(View view) {
        if( viewPager.getCurrentItem() == 2)
            return;
        viewPager.setCurrentItem(2);
    }

    /**
     * Dims and unscales all three titles first and then highlights only the chosen one, so the
     * previous selection never needs tracking. pageIndex must be 0, 1 or 2, the only pages the
     * adapter offers.
     */
    public final void updateTabs(int pageIndex) {
        allTab.setAlpha(0.3f);
        allTab.setScaleX(1.0f);
        allTab.setScaleY(1.0f);
        allTab.setTypeface(TextHY55.getFont());

        finishedTab.setAlpha(0.3f);
        finishedTab.setScaleX(1.0f);
        finishedTab.setScaleY(1.0f);
        finishedTab.setTypeface(TextHY55.getFont());

        refundTab.setAlpha(0.3f);
        refundTab.setScaleX(1.0f);
        refundTab.setScaleY(1.0f);
        refundTab.setTypeface(TextHY55.getFont());

        // The indicator is pinned to both edges of the chosen title, so it is centred under it.
        // Pages 1 and 2 inset it by 12 px on each side, so it is narrower there than under page 0.
        int margin = 0;
        TextView selectedTab = null;
        if( pageIndex == 0)
            selectedTab = allTab;
        else if( pageIndex == 1) {
            selectedTab = finishedTab;
            margin = 12;
        }
        else if( pageIndex == 2) {
            selectedTab = refundTab;
            margin = 12;
        }
        selectedTab.setAlpha(0.9f);
        selectedTab.setScaleX(1.2f);
        selectedTab.setScaleY(1.2f);
        selectedTab.setTypeface(TextHY65.getFont());

        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams)tabIndicator.getLayoutParams();
        params.leftToLeft = selectedTab.getId();
        params.rightToRight = selectedTab.getId();
        params.leftMargin = margin;
        params.rightMargin = margin;
        tabIndicator.setLayoutParams(params);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppUtils.setLightStatusBar(this, true);
        // The layout must be set before initViews, which looks up every view by id.
        setContentView(R.layout.page_orders);

        initViews();
        loadOrders();
    }

    /**
     * Supplies the three pages; each page item is a whole order list, not a single order.
     */
    public class TabAdapter extends RecyclerView.Adapter {

        @Override
        public int getItemCount() { return 3; }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder vh, int pos) {
            bindItem((TabAdapter.TabViewHolder)vh, pos);
        }

        /**
         * Since bindItem does nothing, this is where a page's empty marker and the count get
         * refreshed, each time the page comes on screen.
         */
        @Override
        public void onViewAttachedToWindow(RecyclerView.ViewHolder vh) {
            bindTabCount((TabAdapter.TabViewHolder)vh);
        }

        /**
         * Giving each position its own view type keeps a page holder, and the OrderListAdapter
         * inside it, from being reused for another position. onCreateViewHolder passes this type
         * on as that adapter's tab index.
         */
        @Override
        public int getItemViewType(int position) { return position; }

        @Override
        public TabAdapter.TabViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(PageOrders.this).inflate(R.layout.order_tab_page, parent, false);
            return new TabAdapter.TabViewHolder(view, viewType);
        }

        /**
         * Updates the page's empty marker and, for the current page, the count text shared by all tabs. With 3 orders the
         * text reads "共3条"; with none it reads "共0条" and the marker is shown. Only positions 0–2
         * map to a list.
         */
        public void bindTabCount(TabAdapter.TabViewHolder vh) {
            List curTabOrders = null;
            int pos = vh.getBindingAdapterPosition();
            if( pos == 0)
                curTabOrders = allOrders;
            else if( pos == 1)
                curTabOrders = doneOrders;
            else if( pos == 2)
                curTabOrders = pendingOrders;
            if( curTabOrders.size() > 0)
                vh.tabEmptyView.setVisibility(View.INVISIBLE);
            else
                vh.tabEmptyView.setVisibility(View.VISIBLE);
            // A neighbouring page can attach while another page is current, so only the current
            // page writes the shared count text.
            if( pos == viewPager.getCurrentItem())
                countText.setText(String.format("共%d条", curTabOrders.size()));
        }
        /**
         * Nothing is bound here; a page's rows come from its holder's own OrderListAdapter, and
         * its marker from bindTabCount.
         */
        public void bindItem(TabViewHolder w, int pos) {}

        public class TabViewHolder extends BaseViewHolder {
            public RecyclerView tabList;
            public ImageView tabEmptyView;

            public TabViewHolder(View view, int type) {
                super(view);
                initList(type);
            }

            /**
             * Runs once per page holder, so each page builds its list adapter a single time, keyed
             * by the page's view type.
             */
            public final void initList(int type) {
                tabList = itemView.findViewById(R.id.order_recycler);
                tabEmptyView = itemView.findViewById(R.id.tab_no_record);
                LinearLayoutManager layoutManager = new LinearLayoutManager(PageOrders.this);
                layoutManager.setOrientation(RecyclerView.VERTICAL);
                tabList.setLayoutManager(layoutManager);
                OrderListAdapter adapter = new OrderListAdapter(type);
                tabList.setAdapter(adapter);
            }
        }
    }

    /**
     * Lists the orders of one page. The row count is the list size plus one trailing row, so 2
     * orders give 3 rows: positions 0 and 1 are orders (type 0) and position 2 is the empty row
     * (type -1).
     */
    public class OrderListAdapter extends RecyclerView.Adapter {

        public int tabIndex = 0;

        public OrderListAdapter(int type) {
            tabIndex = type;
        }

        @Override
        public int getItemCount() {
            int size = 0;
            if( tabIndex == 0)
                size = allOrders.size();
            else if( tabIndex == 1)
                size = doneOrders.size();
            else if( tabIndex == 2)
                size = pendingOrders.size();
            return size + 1;
        }

        @Override
        public int getItemViewType(int position) {
            int size = 0;
            if( tabIndex == 0)
                size = allOrders.size();
            else if( tabIndex == 1)
                size = doneOrders.size();
            else if( tabIndex == 2)
                size = pendingOrders.size();
            // Only the last position, which equals the list size, falls outside the orders.
            if( position < size)
                return 0;
            return -1;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder vh, int pos) {
            bindItem((BaseViewHolder)vh, pos);
        }

        public void bindItem(BaseViewHolder w, int pos) {

            // The trailing row is recognised by its holder type. Its marker shows only when the
            // list is empty, in which case it is the sole row.
            if( w.getHolderType() < 0) {
                EmptyViewHolder vh = (EmptyViewHolder)w;
                if( tabIndex == 0) {
                    if( allOrders.size() > 0)
                        vh.emptyView.setVisibility(View.GONE);
                    else
                        vh.emptyView.setVisibility(View.VISIBLE);
                }
                else if( tabIndex == 1) {
                    if( doneOrders.size() > 0)
                        vh.emptyView.setVisibility(View.GONE);
                    else
                        vh.emptyView.setVisibility(View.VISIBLE);
                }
                else if( tabIndex == 2) {
                    if( pendingOrders.size() > 0)
                        vh.emptyView.setVisibility(View.GONE);
                    else
                        vh.emptyView.setVisibility(View.VISIBLE);
                }
                return;
            }
            ShopOrder order;
            if( tabIndex == 0)
                order = (ShopOrder)allOrders.get(pos);
            else if( tabIndex == 1)
                order = (ShopOrder)doneOrders.get(pos);
            else if( tabIndex == 2)
                order = (ShopOrder)pendingOrders.get(pos);
            else
                return;

            OrderViewHolder vh = (OrderViewHolder)w;
            // Holders are recycled between orders, so goods views added for a previous order must
            // be removed before new ones are appended.
            vh.goodsLayout.removeAllViews();
            String shopID = order.getShopName();
            vh.shopNameText.setText(shopID);
            // A null or empty time clears the text, so a recycled row does not keep the previous
            // order's time.
            String orderTime = order.getOrderTime();
            if( orderTime != null && !orderTime.isEmpty())
                vh.timeText.setText(orderTime);
            else
                vh.timeText.setText("");

            // Favourite shops are checked first, then all shops. If neither lookup finds the shop,
            // "---" is passed to loadShopImage as the image name.
            Shop shop = Customer.getInstance().getFavouriteShopByKey(order.getShopId());
            if( shop == null)
                shop = Customer.getInstance().getShopByKey(order.getShopId());
            String shopName = "---";
            if( shop != null)
                shopName = shop.getImageName();
            // The info line under the shop name shows the order's out number.
            String shopPhone = order.getOutNumber();

            AppUtils.loadShopImage(order.getShopId(), vh.shopLogo, PageOrders.this, shopName);
            vh.orderInfoText.setText(shopPhone);

            // The total adds goods, bag and delivery fees before PriceFormat formats it, e.g. 2500
            // + 100 + 400 = 2900.
            int total = order.getGoodsPrice();
            total += order.getBagPrice() + order.getPeiSongFee();
            vh.priceText.setText("\u00a5"+PriceFormat.format(total));
            vh.bindStatus(order.getState());

            LinearLayout.LayoutParams gp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            gp.topMargin = Logger.dpToPx(PageOrders.this, 10.0f);

            int goodsCount = order.getGoodsCount();
            // One GoodsInOrderUI per goods line; its tag labels are appended after it has been
            // added to the layout.
            for( int i = 0; i < goodsCount; i++) {
                Goods goods = order.getGoodsAt(i);
                GoodsInOrderUI goodsUi = new GoodsInOrderUI(PageOrders.this);

                goodsUi.setImage(order.getShopId(), goods.getCategoryId(), goods.getGoodsId());
                goodsUi.setName(goods.getName());
                goodsUi.setPriceText(PriceFormat.format(goods.getPrice()));
                goodsUi.setCount(goods.getCount());

                vh.goodsLayout.addView(goodsUi);

                int tagGroupCount = goods.getTagGroupCount();
                for( int j = 0; j < tagGroupCount; j++) {
                    GoodsTag tag = goods.getTagGroup(j);
                    // Type 2 groups are SingleTag and type 3 groups are MultiTag; other group
                    // types are skipped, and only units flagged selected are shown.
                    if( tag.getType() == 2) {
                        SingleTag singleTag = (SingleTag)tag;
                        int tagCount = singleTag.getUnitCount();
                        for( int k = 0; k < tagCount; k++) {
                            SingleTagUnit t = singleTag.getUnit(k);
                            if( t.selected) {
                                goodsUi.addSingleTag(true, t.label, t.value, 3, 7.0f);
                            }
                        }
                    }
                    else if( tag.getType() == 3) {
                        MultiTag multiTag = (MultiTag)tag;
                        int count = multiTag.getUnitCount();
                        for( int k = 0; k < count; k++) {
                            TagUnit t = multiTag.getUnit(k);
                            if( t.selected) {
                                goodsUi.addMultiTag(t.label, t.value, 3, 7.0f, true);
                            }
                        }
                    }
                }
            }
        }

        @Override
        public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // View type 0 is an order row and -1 is the trailing empty row, matching
            // getItemViewType.
            if( viewType == 0) {
                View view = LayoutInflater.from(PageOrders.this).inflate(R.layout.order_item, parent, false);
                return new OrderViewHolder(view);

            }
            else if( viewType == -1) {
                View view = LayoutInflater.from(PageOrders.this).inflate(R.layout.empty_view, parent, false);
                return new EmptyViewHolder(view);
            }
            return null;
        }

        public class EmptyViewHolder extends BaseViewHolder {

            public View emptyView;

            public EmptyViewHolder(View view) {
                super(view);
                emptyView = view.findViewById(R.id.empty_order_anim);
            }

            @Override
            public int getHolderType() { return -1; }
        }

        public class OrderViewHolder extends BaseViewHolder {

            public ImageView shopLogo;
            public LinearLayout goodsLayout;
            public TextView shopNameText;
            public TextView orderInfoText;
            public TextView priceText;
            public TextView remarkText;
            public TextView timeText;

            public OrderProgressBar progressBar;
            public TextView statusText;

            public OrderViewHolder(View view) {
                super(view);
                initViews(view);
            }

            private void initViews(View view) {
                view.setOnClickListener(this::onItemClick);
                shopNameText = view.findViewById(R.id.order_shop_name);
                shopLogo = view.findViewById(R.id.order_shop_logo);
                orderInfoText = view.findViewById(R.id.order_shop_info);
                priceText = view.findViewById(R.id.order_price);
                remarkText = view.findViewById(R.id.order_remark);
                goodsLayout = view.findViewById(R.id.order_goods_layout);
                progressBar = view.findViewById(R.id.order_progress);
                statusText = view.findViewById(R.id.status_text);
                timeText = view.findViewById(R.id.order_date);
            }

            /**
             * The position is read at click time so the order matches the row's current place in
             * its list. The detail page receives only the order id, under "OrderID".
             */
            private void onItemClick(View view) {
                Bundle args = new Bundle();
                ShopOrder order;
                int pos = getBindingAdapterPosition();
                if( tabIndex == 0)
                    order = (ShopOrder)allOrders.get(pos);
                else if( tabIndex == 1)
                    order = (ShopOrder)doneOrders.get(pos);
                else if( tabIndex == 2)
                    order = (ShopOrder)pendingOrders.get(pos);
                else
                    return;
                args.putString("OrderID", order.getOrderId());
                AppUtils.startActivityWithArgs(PageOrders.this, PageOrderDetial.class, args);
            }

            @Override
            public int getHolderType() { return 0; }

            /**
             * -200 is matched exactly before the absolute value is taken, because its magnitude of
             * 200 would otherwise fall into the first range. The rest is chosen by magnitude: -300
             * and 300 both get the 300 style with progress 3, only 301 gets the blue style, and
             * magnitudes above 500 get the final grey style.
             */
            public void bindStatus(int orderStatus) {
                if (orderStatus == -200) {
                    // 未接单
                    statusText.setBackgroundResource(R.drawable.status_block_gray);
                    statusText.setTextColor(PageOrders.this.getResources().getColor(R.color.ColorGray));
                    statusText.setText("未接单");
                    progressBar.setProgress(-2);
                    return;
                }
                int absStatus = Math.abs(orderStatus);
                if (absStatus <= 200) {
                    // 已支付
                    statusText.setBackgroundResource(R.drawable.status_block_org);
                    statusText.setTextColor(PageOrders.this.getResources().getColor(R.color.ColorOrgFG));
                    statusText.setText("已支付");
                    progressBar.setProgress(2);
                } else if (absStatus <= 300) {
                    statusText.setBackgroundResource(R.drawable.status_block_green);
                    statusText.setTextColor(PageOrders.this.getResources().getColor(R.color.ColorGreenFG));
                    statusText.setText("已接单");
                    progressBar.setProgress(3);
                } else if (absStatus <= 301) {
                    statusText.setBackgroundResource(R.drawable.status_block_blue);
                    statusText.setTextColor(PageOrders.this.getResources().getColor(R.color.layoutBlue));
                    statusText.setText("已完成");
                    progressBar.setProgress(3);
                } else if (absStatus <= 400) {
                    statusText.setBackgroundResource(R.drawable.status_block_gray);
                    statusText.setTextColor(PageOrders.this.getResources().getColor(R.color.ColorGray));
                    statusText.setText("已退单");
                    progressBar.setProgress(0);
                } else if (absStatus <= 500) {
                    statusText.setBackgroundResource(R.drawable.status_block_gray);
                    statusText.setTextColor(PageOrders.this.getResources().getColor(R.color.ColorGray));
                    statusText.setText("已收货");
                    progressBar.setProgress(3);
                } else {
                    statusText.setBackgroundResource(R.drawable.status_block_gray);
                    statusText.setTextColor(PageOrders.this.getResources().getColor(R.color.ColorGray));
                    statusText.setText("已结束");
                    progressBar.setProgress(0);
                }
            }
        }
    }
}
