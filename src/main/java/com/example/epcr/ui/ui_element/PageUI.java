/*
 * Splits a list of caller-supplied views into pages that each fit the pager's height, shows each
 * page in a ViewPager2, and keeps a row of numbered indicator buttons in step with the selected
 * page. Views come in through addPageViews, layoutPages groups them into pageGroups,
 * buildIndicators makes one button per group, and the adapter moves each group's views into a page
 * container when that page is bound. The first grouping runs once in a pre-draw listener, when the
 * pager has real dimensions, and later changes go through reset. Swipes and button taps both end
 * in onPageSelected, which restyles the buttons through selectPage.
 */
package com.example.epcr.ui.ui_element;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.example.epcr.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseViewHolder;
import unnamed.Logger;

public class PageUI extends ConstraintLayout {

  public Activity activity;

  public ViewPager2 viewPager;
  public PageAdapter adapter = new PageAdapter();

  public TextView countText;
  public LinearLayout indicatorBar;

  /**
   * Every view added so far, in order; pageGroups refers into this list by index.
   */
  public List<View> pageViews = new ArrayList<>();
  // Each pair holds the index of the first view of a page and the number of views on it.
  public List<Pair<Integer, Integer>> pageGroups = new ArrayList<>();
  public List<View> extraViews = new ArrayList<>();
  /**
   * Index of the page whose indicator button is highlighted; selectPage compares against it and
   * then updates it.
   */
  public int currentPage = 0;

  public PageUI(Context context, AttributeSet attrs) {
    super(context, attrs);

    // The context must be an Activity; any other Context makes this cast throw ClassCastException.
    activity = (Activity) context;
    initViews();
  }

  public PageUI(Context context) {
    super(context);
    activity = (Activity) context;
    initViews();
  }

  private void initViews() {
    LayoutInflater.from(activity).inflate(R.layout.adapter_page_ui, this);
    countText = findViewById(R.id.page_count_text);
    indicatorBar = findViewById(R.id.indicator_bar);
    viewPager = findViewById(R.id.view_pager);
    viewPager.setAdapter(adapter);
    // Keeps up to three pages on each side of the current one attached rather than recycled.
    viewPager.setOffscreenPageLimit(3);
    // ViewPager2 draws its pages through an inner RecyclerView as its first child; turning off its
    // overscroll removes the edge glow at the first and last page.
    View pager2Inner = viewPager.getChildAt(0);
    if (pager2Inner instanceof RecyclerView) {
      ((RecyclerView) pager2Inner).setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);
    }
    viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
      @Override
      public void onPageSelected(int position) {
        selectPage(position);
      }
    });
    // Width and height are zero until the first layout pass, so grouping waits for the first
    // pre-draw, when both are known.
    viewPager.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
      @Override
      public boolean onPreDraw() {
        // Removing the listener makes this run only once; later regrouping goes through reset.
        viewPager.getViewTreeObserver().removeOnPreDrawListener(this);
        layoutPages();
        buildIndicators();
        adapter.notifyDataSetChanged();
        // Returning false cancels this frame; the adapter change above schedules a new one with
        // the pages filled.
        return false;
      }
    });
  }

  /**
   * Appends views for paging and returns true, or returns false and adds nothing when the list is
   * empty or any view was created with a context other than this view's activity. Pages are not
   * regrouped here, so reset has to follow.
   */
  public boolean addPageViews(List<View> views) {
    if (views.size() <= 0) return false;
    for (View v : views) {
      if (v.getContext() != activity) return false;
    }
    if (!pageViews.addAll(views)) {
      return false;
    }
    return true;
  }

  /**
   * pageGroups and the indicator buttons keep their old values until layoutPages and
   * buildIndicators run, for example through reset.
   */
  public void clearPageViews() {
    pageViews.clear();
    extraViews.clear();
  }

  /**
   * Returns to the first page without animation and regroups the views; setCurrentItem fires
   * onPageSelected, which calls selectPage when the page changes.
   */
  public void reset() {
    adapter.notifyDataSetChanged();
    viewPager.setCurrentItem(0, false);
    layoutPages();
    buildIndicators();
  }

  /**
   * Moves the highlight from the button at currentPage to the button at toPageIndex and returns
   * true, or returns false for an index with no button. The null check covers a currentPage past
   * the end after the buttons were rebuilt for fewer pages.
   */
  public boolean selectPage(int toPageIndex) {
    if (currentPage == toPageIndex) {
      return true;
    }
    if (toPageIndex >= indicatorBar.getChildCount()) {
      return false;
    }
    View prePageBtn = indicatorBar.getChildAt(currentPage);
    View toPageBtn = indicatorBar.getChildAt(toPageIndex);
    if (prePageBtn != null) {
      prePageBtn.setBackgroundResource(R.drawable.lightblue_ring);
      ((TextView) prePageBtn.findViewById(R.id.page_number_text)).setTextColor(Color.BLACK);
    }
    if (toPageBtn != null) {
      toPageBtn.setBackgroundResource(R.drawable.blue_ring);
      ((TextView) toPageBtn.findViewById(R.id.page_number_text)).setTextColor(Color.WHITE);
    }
    currentPage = toPageIndex;
    return true;
  }

  /**
   * Only scrolls the pager; the button highlight follows from the onPageSelected callback.
   */
  public final void onPageButtonClick(int pageIndex, View btn) {
    if (pageIndex != viewPager.getCurrentItem()) {
      viewPager.setCurrentItem(pageIndex, true);
    }
  }

  // Splits the page views into groups that each fit into the height of the pager.
  public void layoutPages() {
    int viewPagerWidth = viewPager.getWidth(), viewPagerHeight = viewPager.getHeight();
    ConstraintLayout.LayoutParams viewPagerLayoutParams = (LayoutParams) viewPager.getLayoutParams();
    // Each view is measured at exactly the page width, the pager width minus its side margins,
    // with unlimited height.
    int pageWidth = viewPagerWidth
        - viewPagerLayoutParams.leftMargin
        - viewPagerLayoutParams.rightMargin;
    pageGroups.clear();
    // Greedy fill: a view that would push the running height past the pager height starts a new
    // group, and the running height restarts at that view's own height. With pager height 1000 and
    // heights 400, 400, 300, 900: 400 opens (0,1), 800 gives (0,2), 1100 opens (2,1) at height
    // 300, and 1200 opens (3,1) at height 900, so there are three pages. A view taller than the
    // pager gets a page of its own.
    for (int i = 0, height = 0; i < pageViews.size(); i++) {
      View v = pageViews.get(i);
      v.measure(View.MeasureSpec.makeMeasureSpec(pageWidth, View.MeasureSpec.EXACTLY),
          View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
      int itemHeight = v.getMeasuredHeight();
      if ((height += itemHeight) > viewPagerHeight) {
        pageGroups.add(new Pair<>(i, 1));
        height = itemHeight;
      } else {
        int pageCount = pageGroups.size();
        // The first view that fits starts the first group as (0,0) before it is counted.
        if (pageCount <= 0) {
          pageGroups.add(new Pair<>(0, 0));
          pageCount ++;
        }
        // This local shadows the currentPage field and holds only the last group, which is
        // replaced because Pair is immutable.
        Pair<Integer, Integer> currentPage = pageGroups.get(pageCount - 1);
        pageGroups.set(pageCount - 1, new Pair<>(currentPage.first, currentPage.second + 1));
      }
    }
  }

  public void buildIndicators() {
    int pageCount = pageGroups.size();
    indicatorBar.removeAllViews();
    // Buttons are square, with sides taken from the bar's current height, which is zero before the
    // bar is laid out.
    int size = indicatorBar.getHeight();
    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(size, size);
    layoutParams.leftMargin = Logger.dpToPx(activity, 5.0F);
    layoutParams.rightMargin = Logger.dpToPx(activity, 5.0F);
    for (int i = 0; i < pageCount; i++) {
      // The effectively final copy lets each click listener keep its own page index.
      int finalI = i;
      View btn = LayoutInflater.from(activity).inflate(R.layout.adapter_page_btn, null);
      btn.setOnClickListener(v -> onPageButtonClick(finalI, v));
      TextView countText = btn.findViewById(R.id.page_number_text);
      countText.setText(String.valueOf(i + 1));
      // Only the first button starts highlighted, matching the first page shown at start-up or
      // after reset.
      if (i == 0) {
        btn.setBackgroundResource(R.drawable.blue_ring);
        countText.setTextColor(Color.WHITE);
      }
      indicatorBar.addView(btn, layoutParams);
    }
  }

  /**
   * Holds one item per page group; holders of type 1 are filled with that group's views, and type
   * 2 holds an empty layout.
   */
  public class PageAdapter extends RecyclerView.Adapter {

    @Override
    public int getItemViewType(int position) {
      int pageCount = pageGroups.size();
      int extraCount = extraViews.size();
      if (position < pageCount) return 1;
      else return 2;
    }

    @Override
    public int getItemCount() {
      return pageGroups.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      bindViewHolder((BaseViewHolder) holder, position);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      if (viewType == 1) {
        View pageGroupView = LayoutInflater.from(activity).inflate(R.layout.adapter_page_group, parent, false);
        return new PageGroupHolder(pageGroupView);
      } else if (viewType == 2) {
        View emptyView = LayoutInflater.from(activity).inflate(R.layout.adapter_page_empty, parent, false);
        return new PageEmptyHolder(emptyView);
      } else return null;
    }

    /**
     * Dispatches on the holder's own type, which onCreateViewHolder chose from the view type.
     */
    public void bindViewHolder(BaseViewHolder holder, int position) {
      if (holder.getHolderType() == 1) {
        bindGroupView(holder, position);
      } else if (holder.getHolderType() == 2) {
        bindEmptyView(holder, position);
      }
    }

    public final void bindEmptyView(BaseViewHolder holder, int position) {
      // Do nothing.
    }

    public final void bindGroupView(BaseViewHolder holder, int position) {
      PageGroupHolder st = (PageGroupHolder) holder;
      Pair<Integer, Integer> pageGroup = pageGroups.get(position);
      // A recycled container may still hold another group's views, so it is emptied first.
      st.itemContainer.removeAllViews();
      for (int i = 0; i < pageGroup.second; i++) {
        View view = pageViews.get(pageGroup.first + i);
        // A View may have only one parent, and a group's views may still sit in another page
        // container from an earlier bind, so each view is detached before addView.
        if (view.getParent() != null) {
          ((ViewGroup) view.getParent()).removeView(view);
        }
        st.itemContainer.addView(view);
      }
    }

    public class PageGroupHolder extends BaseViewHolder {

      public LinearLayout itemContainer;

      public PageGroupHolder(View itemView) {
        super(itemView);
        itemContainer = itemView.findViewById(R.id.item_container);
      }

      @Override
      public int getHolderType() {
        return 1;
      }
    }

    public class PageEmptyHolder extends BaseViewHolder {

      public PageEmptyHolder(View itemView) {
        super(itemView);
      }

      @Override
      public int getHolderType() {
        return 2;
      }
    }
  }
}
