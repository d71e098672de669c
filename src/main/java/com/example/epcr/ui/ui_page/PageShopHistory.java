/*
 * Shows the customer's shops on three swipeable pages built from the Customer singleton: page 0
 * merges both shop lists, page 1 holds the getShop list and page 2 the favourite list. onCreate
 * fills the three lists before bindViews attaches the pager adapter, so every adapter reads lists
 * that are already complete. onPageSelected is where the tab highlight, the indicator and the
 * count text follow the page. Each page owns an inner list whose OrderListAdapter reads one shared
 * list by tab index and ends with a footer row. Tapping a shop opens PageShop with its id, adding
 * OpenMode 3 when the shop is not among the favourites.
 */
package com.example.epcr.ui.ui_page;

import android.os.BaseBundle;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.example.epcr.R;
import com.example.epcr.ui.ui_element.TextHY55;
import com.example.epcr.ui.ui_element.TextHY65;
import com.google.android.material.imageview.ShapeableImageView;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppUtils;
import unnamed.Shop;
import unnamed.Logger;
import unnamed.Customer;
import unnamed.BaseViewHolder;

public class PageShopHistory extends __Activity {

    /**
     * Read from the "EnType" argument; 1 opens the activity on page 1, and any other value leaves
     * it on page 0.
     */
    public int entryType = 0;
    public TabPagerAdapter pagerAdapter;
    public ViewPager2 viewPager;
    public View backButton;
    public TextView tabFirst;
    public TextView tabSecond;
    public TextView tabThird;
    public TextView countText;
    public ImageView indicator;

    /**
     * Filled by loadOrders and read by both adapters and by updateCountText; page index 0, 1 and 2
     * map to mergedItems, itemsOne and itemsTwo in every lookup, and elements are cast to Shop on
     * read.
     */
    public List mergedItems = new ArrayList();
    public List itemsOne = new ArrayList();
    public List itemsTwo = new ArrayList();

    /**
     * Resets all three tabs to dim, unscaled TextHY55 text, then raises the selected tab to alpha
     * 0.9, scale 1.2 and TextHY65, and moves the indicator under it.
     */
    private void applyTabState(int index) {
        tabFirst.setAlpha(0.3f);
        tabFirst.setScaleX(1.0f);
        tabFirst.setScaleY(1.0f);
        tabFirst.setTypeface(TextHY55.getFont());
        tabSecond.setAlpha(0.3f);
        tabSecond.setScaleX(1.0f);
        tabSecond.setScaleY(1.0f);
        tabSecond.setTypeface(TextHY55.getFont());
        tabThird.setAlpha(0.3f);
        tabThird.setScaleX(1.0f);
        tabThird.setScaleY(1.0f);
        tabThird.setTypeface(TextHY55.getFont());
        int margin;
        TextView txt;
        // The first tab gets margin 0 and the other two get 12, so the indicator spans a narrower
        // width under tabs two and three.
        if (index == 0) {
            txt = tabFirst;
            margin = 0;
        } else if (index == 1) {
            txt = tabSecond;
            margin = 12;
        } else if (index != 2) {
            txt = null;
            margin = 0;
        } else {
            txt = tabThird;
            margin = 12;
        }

        txt.setAlpha(0.9f);
        txt.setScaleX(1.2f);
        txt.setScaleY(1.2f);
        txt.setTypeface(TextHY65.getFont());
        // Constraining both the left and the right edge to the selected tab centres the indicator
        // under it, and the equal margins keep it centred while shrinking it.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) indicator.getLayoutParams();
        layoutParams.leftToLeft = txt.getId();
        layoutParams.rightToRight = txt.getId();
        layoutParams.leftMargin = margin;
        layoutParams.rightMargin = margin;
        indicator.setLayoutParams(layoutParams);
    }

    private void onBackClick(View view) {
        finish();
    }

    /**
     * Any index other than 0 or 1 reads itemsTwo; for example, index 1 with three shops in
     * itemsOne shows "共3条".
     */
    private void updateCountText(int index) {
        List list = index == 0 ? mergedItems : (index == 1 ? itemsOne : itemsTwo);
        countText.setText(String.format("共%d条", list.size()));
    }

    /**
     * Returns early when page 0 is already showing; otherwise the page change reaches
     * onPageSelected, which restyles the tabs.
     */
    private void onFirstTabClick(View unused) {
        int nowPageIndex = viewPager.getCurrentItem();
        if (nowPageIndex == 0) {
            return;
        }

        viewPager.setCurrentItem(0);
    }

    private void onSecondTabClick(View unused) {
        int nowPageIndex = viewPager.getCurrentItem();
        if (nowPageIndex == 1) {
            return;
        }

        viewPager.setCurrentItem(1);
    }

    private void onThirdTabClick(View unused) {
        int nowPageIndex = viewPager.getCurrentItem();
        if (nowPageIndex == 2) {
            return;
        }

        viewPager.setCurrentItem(2);
    }

    /**
     * Must run after setContentView, because it looks up the views, and after loadOrders, because
     * the adapter reads the lists once attached.
     */
    private void bindViews() {
        backButton = findViewById(R.id.bv_back_button);
        tabFirst = findViewById(R.id.tv_tab_1);
        tabSecond = findViewById(R.id.tv_tab_2);
        tabThird = findViewById(R.id.tv_tab_3);
        indicator = findViewById(R.id.iv_tab_indicator);
        countText = findViewById(R.id.tv_items_count);
        viewPager = findViewById(R.id.vp_orders_pages);
        // ViewPager2 keeps its pages in an internal RecyclerView as its first child, so overscroll
        // is turned off on that child rather than on the pager.
        View pagerChild = viewPager.getChildAt(0);
        if(pagerChild instanceof RecyclerView) {
            ((RecyclerView)pagerChild).setOverScrollMode(View.OVER_SCROLL_NEVER);
        }

        backButton.setOnClickListener(this::onBackClick);

        pagerAdapter = new TabPagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        tabFirst.setOnClickListener(this::onFirstTabClick);
        tabSecond.setOnClickListener(this::onSecondTabClick);
        tabThird.setOnClickListener(this::onThirdTabClick);

        // Swipes, tab clicks and the page-1 jump in onCreate all end up here, so tab styling and
        // the count never drift from the visible page.
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override public void onPageSelected(int position) {
                PageShopHistory.this.applyTabState(position);
                PageShopHistory.this.updateCountText(position);
            }
        });
    }

    /**
     * Appends to the three lists. Example: with 3 shops and 1 favourite, minCount is 1, so one
     * ordered pair is added and then shops 1 and 2 follow, giving four merged entries. A shop
     * present in both source lists appears twice.
     */
    public final void loadOrders() {
        int count1 = Customer.getInstance().getShopCount();
        int count2 = Customer.getInstance().getFavouriteShopCount();

        // Interleave both lists pairwise, then append the rest of the longer one
        int minCount = count1 < count2 ? count1 : count2;
        for(int i = 0; i < minCount; i++) {
            Shop shop1 = Customer.getInstance().getShop(i);
            Shop shop2 = Customer.getInstance().getFavouriteShop(i);

            // Ids are compared as strings, and the greater id goes first in each pair; equal ids
            // take the else branch, which puts the favourite first.
            if(shop1.getShopId().compareTo(shop2.getShopId()) > 0) {
                mergedItems.add(shop1);
                mergedItems.add(shop2);
            }
            else {
                mergedItems.add(shop2);
                mergedItems.add(shop1);
            }
        }

        if(count1 < count2) {
            for(int i = minCount; i < count2; i++) {
                mergedItems.add(Customer.getInstance().getFavouriteShop(i));
            }
        }
        else {
            for(int i = minCount; i < count1; i++) {
                mergedItems.add(Customer.getInstance().getShop(i));
            }
        }

        // The single-source pages keep each source list in its original order.
        for(int i = 0; i < count1; i++) {
            Shop shop = Customer.getInstance().getShop(i);
            itemsOne.add(shop);
        }

        for(int i = 0; i < count2; i++) {
            Shop shop = Customer.getInstance().getFavouriteShop(i);
            itemsTwo.add(shop);
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.setLightStatusBar(this, true);

        setContentView(R.layout.pm_shop_orders);

        // With no arguments bundle, entryType stays 0.
        BaseBundle bundle = AppUtils.getArgsBundle(this);
        if(bundle != null) {
            entryType = bundle.getInt("EnType", 0);
        }

        loadOrders();
        bindViews();

        // Runs after bindViews, because setCurrentItem needs the adapter to be attached already.
        if(entryType == 1) {
            viewPager.setCurrentItem(1);
        }
    }

    /**
     * Three fixed pages; the view type equals the position, so each page gets its own holder,
     * whose inner adapter stays fixed to that page's tab index.
     */
    public class TabPagerAdapter extends RecyclerView.Adapter<TabPagerAdapter.TabPageHolder> {
        @Override public int getItemCount() {
            return 3;
        }

        @Override public int getItemViewType(int position) {
            return position;
        }

        /**
         * Page state is refreshed each time a page attaches rather than on bind, and
         * onBindViewHolder reaches the empty bindPageItem.
         */
        @Override public void onViewAttachedToWindow(TabPageHolder holder) {
            this.bindPage(holder);
        }

        @Override public void onBindViewHolder(TabPageHolder holder, int position) {
            this.bindPageItem(holder, position);
        }

        public void bindPageItem(TabPageHolder holder, int position) {
        }

        /**
         * countText is one view for the whole activity. A bind of the current page overwrites it
         * with that page's size, for example "共4条" for four shops.
         */
        public void bindPage(TabPageHolder holder) {
            // Returns the page index, which selects the list the same way updateCountText does.
            int pageIndex = holder.getBindingAdapterPosition();
            List list;
            if (pageIndex == 0) {
                list = mergedItems;
            } else if (pageIndex == 1) {
                list = itemsOne;
            } else if (pageIndex == 2) {
                list = itemsTwo;
            } else {
                list = null;
            }

            // emptyImage is shown only when the page's list is empty; the inner list's footer row
            // handles its own empty notice separately.
            if (list.size() > 0) {
                holder.emptyImage.setVisibility(View.INVISIBLE);
            } else {
                holder.emptyImage.setVisibility(View.VISIBLE);
            }

            // Only the visible page writes countText, so an off-screen page attaching does not
            // overwrite the count.
            if (pageIndex == viewPager.getCurrentItem()) {
                updateCountText(pageIndex);
            }
        }

        public TabPagerAdapter.TabPageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(PageShopHistory.this).inflate(R.layout.list_pm_orders, parent, false);

            // The view type, which is the page index, is passed on so the inner adapter is bound
            // to the right list.
            return new TabPageHolder(view, viewType);
        }

        public class TabPageHolder extends BaseViewHolder {
            public RecyclerView innerRecycler;
            public ImageView emptyImage;

            public TabPageHolder(View view, int pageIndex) {
                super(view);
                this.initViews(pageIndex);
            }

            /**
             * Each page gets its own layout manager and an OrderListAdapter fixed to that page's
             * tab index.
             */
            private void initViews(int pageIndex) {
                this.innerRecycler = itemView.findViewById(R.id.rv_inner_list);
                this.emptyImage = itemView.findViewById(R.id.iv_page_empty);

                LinearLayoutManager manager = new LinearLayoutManager(PageShopHistory.this);
                innerRecycler.setLayoutManager(manager);
                OrderListAdapter adapter = new OrderListAdapter(pageIndex);
                innerRecycler.setAdapter(adapter);
            }
        }
    }

    /**
     * Rows are the page's shops followed by one footer; for two shops the count is 3, positions 0
     * and 1 have type 0, and position 2 has type -1.
     */
    public class OrderListAdapter extends RecyclerView.Adapter<BaseViewHolder> {
        public int tabIndex;

        @Override public int getItemCount() {
            int count = 0;
            switch(tabIndex) {
                case 0: {
                    count = mergedItems.size();
                    break;
                }
                case 1: {
                    count = itemsOne.size();
                    break;
                }
                case 2: {
                    count = itemsTwo.size();
                    break;
                }
                // A tab index outside 0..2 yields no rows at all, not even the footer.
                default:
                    return 0;
            }

            // The extra row is the footer.
            count++;
            return count;
        }

        @Override public int getItemViewType(int position) {
            int count = 0;
            switch(tabIndex) {
                case 0: {
                    count = mergedItems.size();
                    break;
                }
                case 1: {
                    count = itemsOne.size();
                    break;
                }
                case 2: {
                    count = itemsTwo.size();
                    break;
                }
            }

            // A position equal to the list size is the footer; type 0 and type -1 match the
            // branches in onCreateViewHolder.
            if(position < count) {
                return 0;
            }

            return -1;
        }

        @Override public void onBindViewHolder(BaseViewHolder holder, int position) {
            this.bindItem(holder, position);
        }

        public void bindItem(BaseViewHolder holder, int position) {
            // The branch is chosen by getHolderType, which is -1 for the footer holder and 0 for a
            // shop row, instead of by position.
            if (holder.getHolderType() < 0) {
                OrderListEmptyHolder emptyHolder = (OrderListEmptyHolder) holder;

                // The footer's notice is hidden (GONE) whenever the tab's list has shops, and
                // shown only when that list is empty.
                if(tabIndex == 0) {
                    if(mergedItems.size() > 0) {
                        emptyHolder.emptyView.setVisibility(View.GONE);
                    }
                    else {
                        emptyHolder.emptyView.setVisibility(View.VISIBLE);
                    }
                }
                else if(tabIndex == 1) {
                    if(itemsOne.size() > 0) {
                        emptyHolder.emptyView.setVisibility(View.GONE);
                    }
                    else {
                        emptyHolder.emptyView.setVisibility(View.VISIBLE);
                    }
                }
                else if(tabIndex == 2) {
                    if(itemsTwo.size() > 0) {
                        emptyHolder.emptyView.setVisibility(View.GONE);
                    }
                    else {
                        emptyHolder.emptyView.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                // Position indexes the list directly, because shop rows always come before the
                // footer.
                OrderItemHolder itemHolder = (OrderItemHolder) holder;
                Shop shop = null;
                switch(tabIndex) {
                    case 0: {
                        shop = (Shop) mergedItems.get(position);
                        break;
                    }
                    case 1: {
                        shop = (Shop) itemsOne.get(position);
                        break;
                    }
                    case 2: {
                        shop = (Shop) itemsTwo.get(position);
                        break;
                    }
                    default:
                        return;
                }
                if(shop == null) {
                    return;
                }
                // The cover is loaded through AppUtils from the shop id and the shop's cover-image
                // value.
                AppUtils.loadShopImage(shop.getShopId(), itemHolder.coverImage, PageShopHistory.this, shop.getCoverImage());
                itemHolder.nameText.setText(shop.getName());

                // A null or empty announcement clears the remark text.
                String ann = shop.getAnnouncement();
                if (ann != null && !ann.isEmpty()) {
                    itemHolder.remarkText.setText(ann);
                } else {
                    itemHolder.remarkText.setText("");
                }
            }
        }

        /**
         * Only view types 0 and -1 are produced by getItemViewType, so these two branches cover
         * every row.
         */
        public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            BaseViewHolder holder = null;

            if (viewType == 0) {
                View view = LayoutInflater.from(PageShopHistory.this).inflate(R.layout.list_pm_shop, parent, false);
                holder = new OrderItemHolder(view);
            } else if (viewType == -1) {
                View emptyView = LayoutInflater.from(PageShopHistory.this).inflate(R.layout.list_pm_orders_empty, parent, false);
                holder = new OrderListEmptyHolder(emptyView);
            }

            return holder;
        }

        /**
         * Footer row; its getHolderType of -1 sends bindItem to the empty-notice branch.
         */
        public class OrderListEmptyHolder extends BaseViewHolder {
            public View emptyView;

            public OrderListEmptyHolder(View view) {
                super(view);
                this.emptyView = view.findViewById(R.id.tv_empty);
            }

            @Override
            public int getHolderType() {
                return -1;
            }
        }

        /**
         * Shop row; its getHolderType of 0 sends bindItem to the shop branch.
         */
        public class OrderItemHolder extends BaseViewHolder {
            public ShapeableImageView coverImage;
            public TextView nameText;
            public TextView remarkText;
            public TextView secondaryText;
            public TextView tertiaryText;

            public OrderItemHolder(View view) {
                super(view);
                this.initViews();
            }

            @Override
            public int getHolderType() {
                return 0;
            }

            /**
             * The position is read at click time, so a recycled holder opens the shop it is
             * currently showing.
             */
            public final void onItemClick(View view) {
                List list = null;

                if(tabIndex == 0) {
                    list = getOuterPage().mergedItems;
                } else if(tabIndex == 1) {
                    list = getOuterPage().itemsOne;
                } else if(tabIndex == 2) {
                    list = getOuterPage().itemsTwo;
                }

                int position = getBindingAdapterPosition();
                Shop shop = (Shop)list.get(position);

                Logger.log("pageIndex: " + tabIndex + " position: " + position + " " + shop.getName());

                // Whether the shop is among the favourites, looked up by id, decides whether
                // PageShop gets OpenMode 3.
                Shop dmc = Customer.getInstance().getFavouriteShopByKey(shop.getShopId());
                if(dmc != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("ShopID", shop.getShopId());
                    AppUtils.startActivityWithArgs(PageShopHistory.this, PageShop.class, bundle);
                    // Called right after starting the activity, so the in/out animations apply to
                    // this transition.
                    overridePendingTransition(R.anim.anim_activity_in, R.anim.anim_activity_out);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("ShopID", shop.getShopId());
                    bundle.putInt("OpenMode", 3);
                    AppUtils.startActivityWithArgs(PageShopHistory.this, PageShop.class, bundle);
                    overridePendingTransition(R.anim.anim_activity_in, R.anim.anim_activity_out);
                }
            }

            public final void initViews() {
                this.coverImage = itemView.findViewById(R.id.civ_small_cover);
                this.nameText = itemView.findViewById(R.id.tv_shop_name);
                this.remarkText = itemView.findViewById(R.id.tv_remark);
                this.secondaryText = itemView.findViewById(R.id.tv_secondary);
                this.tertiaryText = itemView.findViewById(R.id.tv_tertiary);

                // The listener is set once per holder; onItemClick resolves the shop on every
                // click.
                this.itemView.setOnClickListener(this::onItemClick);
            }
        }

        /**
         * Lets the nested holder reach the activity's lists through the adapter.
         */
        final PageShopHistory getOuterPage() {
            return PageShopHistory.this;
        }

        public OrderListAdapter(int tabIndex) {
            this.tabIndex = tabIndex;
        }
    }
}
