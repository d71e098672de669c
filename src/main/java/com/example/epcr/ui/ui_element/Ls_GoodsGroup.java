/*
 * Shows a shop's groups as a vertical list of text items followed by one footer item, and tracks
 * which list position is selected. The adapter builds groupCount + 2 items: positions 0 through
 * groupCount use the group holder and read shop.getGroup(position - 1), and the last one is the
 * footer. selectedIndex is an adapter position, not a group index; a tap updates it and clears the
 * highlight of the old visible holder, while onViewAttachedToWindow re-applies the highlight
 * whenever a holder comes on screen, so recycled holders do not keep a stale one. Callers learn
 * about taps through two Runnables and read getSelectedIndex themselves.
 */
package com.example.epcr.ui.ui_element;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.epcr.R;

import unnamed.BaseListSource;
import unnamed.BaseViewHolder;
import unnamed.Shop;

public class Ls_GoodsGroup extends ConstraintLayout
{
    public Activity activity = null;
    public RecyclerView recyclerView = null;
    public Shop shop = null;
    /**
     * An adapter position starting at 0; the matching group index is this value minus one.
     */
    public int selectedIndex = 0;
    /**
     * Runs with no arguments after a group tap has already updated selectedIndex, so the listener
     * reads the new position through getSelectedIndex.
     */
    public Runnable onItemClick = null;
    public Runnable onFooterClick = null;
    public GoodsGroupAdapter adapter = null;

    /**
     * Rebinds every item, for example after setShop; highlights are re-applied as each holder is
     * attached.
     */
    public void refresh()
    {
        this.adapter.notifyDataSetChanged();
    }

    public int getSelectedIndex()
    {
        return this.selectedIndex;
    }

    public void setOnItemClick(Runnable runnable)
    {
        this.onItemClick = runnable;
    }

    public void setOnFooterClick(Runnable runnable)
    {
        this.onFooterClick = runnable;
    }

    /**
     * Does not refresh the list, so call refresh afterwards; the adapter reads this shop for its
     * item count, so it must be set before the list is laid out.
     */
    public void setShop(Shop shop)
    {
        this.shop = shop;
    }

    /**
     * Only holders currently on screen are changed here; an off-screen position gets its highlight
     * from resetHolder when its holder is attached. Unlike a tap, this does not run onItemClick.
     */
    public void setSelectedIndex(int index)
    {
        /* 旧品类 无选框 */
        GoodsGroupAdapter.GoodsGroupHolder holder = null;
        holder = (GoodsGroupAdapter.GoodsGroupHolder) this.recyclerView.findViewHolderForAdapterPosition(this.selectedIndex);
        if(holder != null)
        {
            holder.setSelected(false);
        }

        /* 新品类 设置选框 */
        holder = (GoodsGroupAdapter.GoodsGroupHolder) this.recyclerView.findViewHolderForAdapterPosition(index);
        if (holder != null) {
            holder.setSelected(true);
        }
        /* 记录 当前品类位置 */
        this.selectedIndex = index;
    }

    public class GoodsGroupAdapter extends RecyclerView.Adapter
    {
        public GoodsGroupAdapter()
        {
            super();
        }

        @Override
        public int getItemCount()
        {
            // One item before and one after the groups: with 3 groups there are 5 items, positions
            // 0 to 3 are group holders asking for groups -1 to 2, and position 4 is the footer.
            return 1 + shop.getGroupCount() + 1;
        }

        @Override
        public int getItemViewType(int position)
        {
            // Uses <=, so position 0 is a group holder too and only the last position, groupCount
            // + 1, becomes the footer.
            if(position <= shop.getGroupCount())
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
            if(viewType >= 0)
            {
                View view = LayoutInflater.from(activity).inflate(R.layout.holder_vertical_group_text, parent, false);
                return new GoodsGroupHolder(view);
            }
            else
            {
                View view = LayoutInflater.from(activity).inflate(R.layout.holder_empty, parent, false);
                return new GoodsGroupFooterHolder(view);
            }
        }

        /* 按当前位置 重置选框 */
        @Override
        public void onViewAttachedToWindow(RecyclerView.ViewHolder holder)
        {
            this.resetHolder((BaseViewHolder)holder);
        }

        /**
         * Footers are skipped, and so is a holder whose group lookup returns null, which keeps its
         * previous highlight. Otherwise the holder is highlighted exactly when its position equals
         * selectedIndex.
         */
        public void resetHolder(BaseViewHolder w)
        {
            if(w.getItemType() < 0)
            {
                return;
            }
            GoodsGroupHolder holder = (GoodsGroupHolder) w;
            int position = holder.getBindingAdapterPosition();
            BaseListSource group = shop.getGroup(position-1);
            if(group == null)
            {
                return;
            }
            if(selectedIndex != position)
            {
                holder.setSelected(false);
            }
            else
            {
                holder.setSelected(true);
            }
        }

        /**
         * Only sets the group name; the highlight is handled by resetHolder when the holder is
         * attached.
         */
        public void bindHolder(BaseViewHolder w, int position)
        {
            if(w.getItemType() < 0)
            {
                return;
            }

            GoodsGroupHolder holder = (GoodsGroupHolder) w;
            BaseListSource group = shop.getGroup(position-1);
            if(group == null)
            {
                return;
            }
            /* 设置名称 */
            holder.nameText.setText(group.getName());
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
        {
            this.bindHolder((BaseViewHolder)holder, position);
        }

        public class GoodsGroupHolder extends BaseViewHolder
        {
            public View selectedMask = null;
            public View selectedLine = null;
            public View selectedBg = null;
            public VerticalText nameText = null;

            @Override
            public int getItemType()
            {
                return 0;
            }

            /**
             * Selected shows the mask and line, tints the name blue at alpha 229 and scales it to
             * 1.1; unselected hides both and returns the name to black at alpha 204 and scale 1.0.
             * selectedBg is not touched here.
             */
            public void setSelected(boolean selected)
            {
                if(selected)
                {
                    selectedMask.setVisibility(View.VISIBLE);
                    selectedLine.setVisibility(View.VISIBLE);
                    nameText.setTextColor(Color.argb(229,90,129,255));
                    this.nameText.setScaleX(1.1f);
                    this.nameText.setScaleY(1.1f);
                }
                else
                {
                    selectedMask.setVisibility(View.GONE);
                    selectedLine.setVisibility(View.GONE);
                    nameText.setTextColor(Color.argb(204,0,0,0));
                    this.nameText.setScaleX(1.0f);
                    this.nameText.setScaleY(1.0f);
                }
            }

            private void bindViews(View view)
            {
                this.selectedBg = view.findViewById(R.id.bg);
                this.selectedMask = view.findViewById(R.id.mask);
                this.selectedLine = view.findViewById(R.id.line);
                this.nameText = (VerticalText) view.findViewById(R.id.txtGroupName);

                /* 点击品类事件 */
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = getBindingAdapterPosition();
                        // Tapping the item that is already selected does nothing, so onItemClick
                        // fires only on a change.
                        if (selectedIndex == position) {
                            return;
                        }
                        if(selectedIndex != -Integer.MIN_VALUE)
                        {
                            GoodsGroupHolder tmp = null;
                            // The old holder is null when it is scrolled off screen; it is then
                            // unhighlighted by resetHolder when next attached.
                            tmp = (GoodsGroupHolder) recyclerView.findViewHolderForAdapterPosition(selectedIndex);
                            if(tmp != null)
                            {
                                tmp.setSelected(false);
                            }
                        }

                        {
                            /* 品类 */
                            BaseListSource source = shop.getGroup(position - 1);
                            source.getName();

                            /* 设置当前位置 */
                            setSelected(true);
                            selectedIndex = position;

                            /* 发出 品类事件 */
                            if (onItemClick != null) {
                                onItemClick.run();
                            }
                        }
                    }
                });
            }
            public GoodsGroupHolder(View view)
            {
                super(view);
                this.bindViews(view);
            }
        }

        public class GoodsGroupFooterHolder extends BaseViewHolder
        {
            public ImageView footerImage = null;

            @Override
            public int getItemType()
            {
                return -1;
            }

            /**
             * Runs the footer callback only when one is set; otherwise the tap has no effect.
             */
            public final void onFooterClick(View v)
            {
                if(onFooterClick != null)
                {
                    onFooterClick.run();
                }
            }

            public GoodsGroupFooterHolder(View view)
            {
                super(view);
                GoodsGroupFooterHolder holder = this;
                view.setOnClickListener((v) -> holder.onFooterClick(v));
                this.footerImage = (ImageView) view.findViewById(R.id.img);
            }
        }
    }

    /**
     * Needs the view with id rv from the inflated layout, so initView inflates before calling
     * this.
     */
    public final void initRecycler()
    {
        this.adapter = new GoodsGroupAdapter();
        this.recyclerView = (RecyclerView) this.findViewById(R.id.rv);
        LinearLayoutManager manager = new LinearLayoutManager(this.getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        this.recyclerView.setLayoutManager(manager);
        this.recyclerView.setAdapter(this.adapter);
    }

    private void initView()
    {
        LayoutInflater.from(activity).inflate(R.layout.lst_main_groups, this);

        this.initRecycler();
    }

    public Ls_GoodsGroup(Context context)
    {
        super(context);
        this.activity = (Activity) context;
        this.initView();
    }

    public Ls_GoodsGroup(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.activity = (Activity) context;
        this.initView();
    }
}
