/*
 * Lists the goods of one group as cards with image, name, make time, price and a quantity counter,
 * followed by a footer that shows an empty-state view when there are no goods. Shown quantities
 * come from the cart order through countGoods on every bind. Counter and card taps carry no
 * arguments: the holder first stores its adapter position in selectedIndex and its goods id in
 * pendingGoodsId, then runs the matching Runnable, and the handler takes the id with
 * consumeGoodsId, which clears it. After the handler changes the cart, setCount or refresh brings
 * the shown counts up to date.
 */
package com.example.epcr.ui.ui_element;

import android.app.Activity;
import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.epcr.R;
import com.google.android.material.imageview.ShapeableImageView;

import unnamed.AppUtils;
import unnamed.BaseListSource;
import unnamed.BaseViewHolder;
import unnamed.Goods;
import unnamed.Logger;
import unnamed.PriceFormat;
import unnamed.Shop;
import unnamed.ShopOrder;

public class Ls_GroupGoods extends ConstraintLayout
{
    public Activity activity = null;
    /**
     * Read on every bind for the shown quantity, so it must be given through setData before the
     * list binds any goods.
     */
    public ShopOrder cart = null;
    public BaseListSource goodsList = null ;
    public RecyclerView recyclerView = null;
    public Shop shop = null;
    /**
     * Adapter position of the card last acted on; -1 until the first tap.
     */
    public int selectedIndex = -1;
    public String pendingGoodsId = "";
    public Runnable onItemClick = null;
    public Runnable onAddClick = null;
    public Runnable onRemoveClick = null;
    public Runnable onClearClick = null;
    public GroupGoodsAdapter adapter = null;

    /**
     * Hands out the pending id once: a second call before the next tap returns the empty string.
     */
    public String consumeGoodsId()
    {
        String tmp = this.pendingGoodsId;
        this.pendingGoodsId = "";
        return tmp;
    }

    public BaseListSource getGoodsList()
    {
        return this.goodsList;
    }

    public void refresh()
    {
        this.adapter.notifyDataSetChanged();
    }

    /**
     * Relies on a goods index in goodsList equalling its adapter position, which holds because
     * goods fill positions 0 to count - 1 and the footer comes last. A visible card gets the count
     * directly; otherwise the item is marked changed so its next bind reads the count from cart.
     */
    public void setCount(String goodsId, int count)
    {
        /* 寻找商品 */
        int index = this.goodsList.indexOfGoods(goodsId);

        /* 设置商品数量 */
        GroupGoodsAdapter.GroupGoodsHolder holder = (GroupGoodsAdapter.GroupGoodsHolder) this.recyclerView.findViewHolderForAdapterPosition(index);
        if(holder != null)
        {
            holder.counter.setCount(count);
        }
        else
        {
            this.adapter.notifyItemChanged(index);
        }
    }

    /**
     * Swaps the list and rebinds everything, unlike setData, which only stores its arguments and
     * needs a refresh call afterwards.
     */
    public void setGoodsList(BaseListSource list)
    {
        this.goodsList = list;
        adapter.notifyDataSetChanged();
    }

    public void setData(Shop shop, BaseListSource goodsList, ShopOrder cart)
    {
        this.shop = shop;
        this.goodsList = goodsList;
        this.cart = cart;
    }

    public void setOnItemClick(Runnable runnable)
    {
        this.onItemClick = runnable;
    }

    public void setOnAddClick(Runnable runnable)
    {
        this.onAddClick = runnable;
    }

    public void setOnRemoveClick(Runnable runnable)
    {
        this.onRemoveClick = runnable;
    }

    public void setOnClearClick(Runnable runnable)
    {
        this.onClearClick = runnable;
    }

    public class GroupGoodsAdapter extends RecyclerView.Adapter
    {

        public GroupGoodsAdapter()
        {
            super();
        }

        @Override
        public int getItemCount()
        {
            if(goodsList == null)
            {
                return 0;
            }
            // One extra item for the footer: 4 goods give 5 items with the footer at position 4,
            // zero goods give only the footer, and a null list gives no items at all.
            return goodsList.getGoodsCount() + 1;
        }

        @Override
        public int getItemViewType(int position)
        {
            // Only asked for positions below getItemCount, which is non-zero only when goodsList
            // is set.
            if(position < goodsList.getGoodsCount())
            {
                return 0;
            }
            else
            {
                return -1;
            }
        }

        @Override
        public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            if(viewType == 0)
            {
                View view = LayoutInflater.from(activity).inflate(R.layout.holder_view_group_goods, parent, false);
                return new GroupGoodsHolder(view);
            }
            else if(viewType == -1)
            {
                View view = LayoutInflater.from(activity).inflate(R.layout.holder_group_goods_footer, parent, false);
                return new GroupGoodsFooterHolder(view);
            }
            return null;
        }

        public void bindHolder(BaseViewHolder w, int position)
        {
            if(w.getItemType() < 0)
            {
                GroupGoodsFooterHolder footerHolder = (GroupGoodsFooterHolder)w;
                // The footer's emptyView shows only when the list holds no goods.
                if(goodsList.getGoodsCount() > 0)
                {
                    footerHolder.emptyView.setVisibility(View.GONE);
                }
                else
                {
                    footerHolder.emptyView.setVisibility(View.VISIBLE);
                }
                return;
            }

            GroupGoodsHolder holder = (GroupGoodsHolder) w;
            String goodsID = goodsList.getGoodsIdAt(position);
            // A missing id or goods stops binding after logging, leaving the holder's earlier
            // contents and goodsId as they were.
            if(goodsID == null)
            {
                Logger.log("@@ Ls_GroupGoods.onBindViewHolder.goodsID = null");
                return;
            }

            Goods goods = shop.getGoods(goodsID);
            if(goods == null)
            {
                Logger.log("@@ Ls_GroupGoods.onBindViewHolder.goods = null");
                return;
            }

            // Stored so the counter callbacks and the card tap know which goods they act on.
            holder.goodsId = goodsID;

            AppUtils.loadGoodsImage(activity, holder.goodsImage, shop.getShopId(), goodsID, goods.getImageUrl());

            // Only status 200 counts as available; any other status shows the sold-out mask and
            // disables the counter.
            if(goods.getStatus() == 200)
            {
                holder.soldOutMask.setVisibility(INVISIBLE);
                holder.counter.setAvailable(true);
            }
            else
            {
                holder.soldOutMask.setVisibility(View.VISIBLE);
                holder.counter.setAvailable(false);
            }

            /* 品名 */
            holder.goodsName.setText(goods.getName());

            /* 制作时间 */
            String makeTime = String.format("制作时间: %d分钟", goods.getMakeTime());
            // A make time of 0 or less replaces the minutes text: 5 gives the five-minute text, 0
            // gives the immediate text.
            if(goods.getMakeTime() <= 0)
            {
                makeTime = "制作时间: 即刻";
            }
            holder.makeTimeText.setText(makeTime);

            /* 单价 */
            String desc = String.format("¥ %s", PriceFormat.format(goods.getPrice()));
            holder.priceText.setText(desc);

            /* 重置 购物车数量 */
            int count = cart.countGoods(goodsID);
            holder.counter.setCount(count);

            // The counter mode follows the goods' own selected count, not the cart count set just
            // above.
            if(goods.getSelectedCount() > 0)
            {
                holder.counter.setMode(2);
            }
            else
            {
                holder.counter.setMode(1);
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
        {
            this.bindHolder((BaseViewHolder)holder, position);
        }

        public class GroupGoodsHolder extends BaseViewHolder
        {
            public String goodsId = null;
            public ShapeableImageView goodsImage = null;
            public View soldOutMask = null;
            public TextView goodsName = null;
            public TextView makeTimeText = null;
            public TextView priceText = null;
            public CountBt counter = null;

            @Override
            public int getItemType()
            {
                return 0;
            }

            public final void resetCount()
            {
                this.counter.reset();
            }

            /**
             * onAddClick is run without a null check, so it must be set before any counter can
             * fire its add; removeGoods and clearGoods have the same rule for their callbacks.
             */
            public final void addGoods()
            {
                /* 当前选中 */
                selectedIndex = getBindingAdapterPosition();
                pendingGoodsId = goodsId;

                /* 发起 添加事件 */
                onAddClick.run();
            }

            public final void removeGoods()
            {
                /* 当前选中 */
                selectedIndex = getBindingAdapterPosition();
                pendingGoodsId = goodsId;

                /* 发起 减号事件 */
                onRemoveClick.run();
            }

            public final void clearGoods()
            {
                /* 当前选中 */
                selectedIndex = getBindingAdapterPosition();
                pendingGoodsId = goodsId;

                /* 发起 删除事件 */
                onClearClick.run();
            }

            /**
             * 点击进页
             */
            private void onGoodsClick(View v)
            {
                /* 当前选中 */
                selectedIndex = getBindingAdapterPosition();
                pendingGoodsId = goodsId;

                /* 页面事件 */
                if(onItemClick != null)
                {
                    onItemClick.run();
                }
            }

            private void bindViews(View view)
            {
                GroupGoodsHolder holder = this;
                view.findViewById(R.id.layGoods).setOnClickListener((v) -> holder.onGoodsClick(v));

                this.goodsImage = (ShapeableImageView) view.findViewById(R.id.imgGoods);

                this.soldOutMask = view.findViewById(R.id.maskPause);

                this.goodsName = (TextView) view.findViewById(R.id.tx_goods_name);

                this.makeTimeText = (TextView) view.findViewById(R.id.txtMakeTime);

                this.priceText = (TextView) view.findViewById(R.id.txtPrice);

                this.counter = (CountBt) view.findViewById(R.id.cbt);

                /* 遮罩 圆角 */
                this.soldOutMask.setOutlineProvider(new ViewOutlineProvider()
                {

                    @Override
                    public void getOutline(View view, Outline outline)
                    {
                        int width = view.getWidth();
                        int height = view.getHeight();
                        // Corner radius is 15% of the shorter side: a 200 by 160 px mask gets a 24
                        // px radius.
                        int min = (width < height) ? width : height;
                        float zoomInFactor = min * 0.15f;
                        outline.setRoundRect(0, 0, width, height, zoomInFactor);
                    }
                });
                // Without clipping to the outline the mask would still draw as a plain rectangle.
                this.soldOutMask.setClipToOutline(true);
                this.counter.setOnReset(() -> holder.resetCount());
                this.counter.setOnAdd(() -> holder.addGoods());
                this.counter.setOnRemove(() -> holder.removeGoods());
                this.counter.setOnClear(() -> holder.clearGoods());
            }

            public GroupGoodsHolder(View view)
            {
                super(view);
                this.bindViews(view);
            }
        }

        public class GroupGoodsFooterHolder extends BaseViewHolder
        {
            public View emptyView = null;

            @Override
            public int getItemType()
            {
                return -1;
            }

            public GroupGoodsFooterHolder(View view)
            {
                super(view);
                this.emptyView = view.findViewById(R.id.rt_goods);
            }
        }
    }

    private void initView()
    {
        LayoutInflater.from(this.activity).inflate(R.layout.lst_shop_items, this);

        this.recyclerView = (RecyclerView) this.findViewById(R.id.ls_group_goods);
        LinearLayoutManager manager = new LinearLayoutManager(this.getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        this.recyclerView.setLayoutManager(manager);
        // Keeps up to six off-screen cards bound before they go to the shared pool, so scrolling
        // back to them needs no rebind.
        this.recyclerView.setItemViewCacheSize(6);

        this.adapter = new GroupGoodsAdapter();
        this.recyclerView.setAdapter(adapter);
    }

    /**
     * The context is cast to Activity and used for all inflation and image loading, so this view
     * must be created with an Activity context.
     */
    public Ls_GroupGoods(Context context)
    {
        super(context);
        this.activity = (Activity) context;
        this.initView();
    }

    public Ls_GroupGoods(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.activity = (Activity) context;
        this.initView();
    }
}
