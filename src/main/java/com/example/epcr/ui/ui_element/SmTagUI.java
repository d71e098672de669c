package com.example.epcr.ui.ui_element;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.epcr.R;

import unnamed.CatchModelListener;
import unnamed.Logger;

// class SmTagUI extends ViewGroup
public class SmTagUI extends ViewGroup {
    /**
     * Lays out a head row of icon and title with the tag container below it. The measured height
     * is cached per offered width.
     */
    public Activity activity;

    public ImageView icon;
    public TextView titleView;
    public DynamicTagUI tagContainer;

    public int lastWidth = 0;

    public int totalHeight = 0;

    public int textSizeUnit = TypedValue.COMPLEX_UNIT_DIP;
    public float textSize = 18f;

    public Rect padding = new Rect();
    public Rect margin = new Rect();

    public CatchModelListener clickListener = null;

    public SmTagUI(Context context) {
        super(context);
        activity = (Activity) context;
        initViews();
    }

    public SmTagUI(Context context, AttributeSet attrs) {
        super(context, attrs);
        activity = (Activity) context;
        initViews();
    }

    /**
     * textSizeUnit and textSize are read when the tag is added, so setTagTextSize only affects tags
     * added after it.
     */
    public void addTag(String tagName, int tagValue, boolean tagChecked) {
        SmUtUI tagView = new SmUtUI(activity);

        tagView.setChecked(tagChecked);
        tagView.setName(tagName);
        tagView.setTextSize(textSizeUnit, textSize);
        tagView.setCount(tagValue);

        tagContainer.addTagView(tagView);

        // The id is this tag's child index in tagContainer. Ids therefore run 0, 1, 2 in the order
        // tags are added, matching isTagSelected.
        int tagId = tagContainer.getChildCount() - 1;
        tagView.setOnClickAction(() -> { onTagToggle(tagView, tagId); });
    }

    public boolean isTagSelected(int tagId) {
        // An id outside the children makes getChildAt return null, and isChecked then throws
        // NullPointerException.
        SmUtUI tagView = (SmUtUI) tagContainer.getChildAt(tagId);
        return tagView.isChecked();
    }

    public void setTagTextSize(int unit, float size) {
        textSizeUnit = unit;
        textSize = size;
    }

    public void setOuterMargin(int marginLeft, int marginTop, int marginRight, int marginBottom) {
        // Margins and padding are kept in pixels. The tag container's layout request has
        // onMeasure measure again at an unchanged width.
        margin.left = Logger.dpToPx(activity, marginLeft);
        margin.top = Logger.dpToPx(activity, marginTop);
        margin.right = Logger.dpToPx(activity, marginRight);
        margin.bottom = Logger.dpToPx(activity, marginBottom);
        tagContainer.requestLayout();
    }

    public void setOnTagClickListener(CatchModelListener listener) {
        clickListener = listener;
    }

    public void setTitleVisible(boolean visible) {
        if (visible == true) {
            titleView.setVisibility(VISIBLE);
        } else {
            titleView.setVisibility(GONE);
        }
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setInnerPadding(int left, int top, int right, int bottom) {
        padding.left = Logger.dpToPx(activity, left);
        padding.top = Logger.dpToPx(activity, top);
        padding.right = Logger.dpToPx(activity, right);
        padding.bottom = Logger.dpToPx(activity, bottom);
        tagContainer.requestLayout();
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        int childLeft, childRight, childTop, childBottom;

        // basically, we are trying to divide the space
        // into a head (with icon and a textView) and the rest (filled with tags)

        // layout icon and titleView
        childLeft = margin.left + (int) (textSize / 1.8);
        childRight = childLeft + icon.getMeasuredWidth();
        // Centers the icon against the title. A 40 px title and an 18 px icon give an 11 px offset
        // below padding.top.
        childTop = padding.top + (titleView.getMeasuredHeight() - icon.getMeasuredHeight()) / 2;
        childBottom = childTop + icon.getMeasuredHeight();

        icon.layout(childLeft, childTop, childRight, childBottom);

        childLeft = childRight + padding.left;
        childRight = childLeft + titleView.getMeasuredWidth();
        childTop = padding.top;
        childBottom = childTop + titleView.getMeasuredHeight();

        titleView.layout(childLeft, childTop, childRight, childBottom);

        // layout tag container
        childLeft = margin.left;
        childRight = childLeft + tagContainer.getMeasuredWidth();
        // childBottom still holds the title's bottom here, so the container starts below the head
        // row.
        childTop = childBottom + margin.top;
        childBottom = childTop + tagContainer.getMeasuredHeight();

        tagContainer.layout(childLeft, childTop, childRight, childBottom);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int parentWidth = MeasureSpec.getSize(widthMeasureSpec);
        int parentHeight = MeasureSpec.getSize(heightMeasureSpec);

        // The height is recomputed when the offered width changes or the title or tag container has
        // requested layout. A first pass with width 0
        // matches the initial lastWidth and reports 0 x 0 without measuring children.
        if (parentWidth == lastWidth
                && (parentWidth == 0 || !(tagContainer.isLayoutRequested() || titleView.isLayoutRequested()))) {
            setMeasuredDimension(lastWidth, totalHeight);
            return;
        }

        measureTags(parentWidth, parentHeight);

        setMeasuredDimension(lastWidth, totalHeight);
    }

    public final void initViews() {
        icon = new ImageView(activity);
        icon.setImageResource(R.drawable.tag);
        icon.setAlpha(0.9f);
        addView(icon);

        titleView = new TextView(activity);
        // This is placeholder text until setTitle is called. The title size stays at 18dp and is
        // not changed by setTagTextSize.
        titleView.setText("'标题'");
        titleView.setTextColor(Color.BLACK);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f);
        titleView.setTypeface(TextHY65.getFont());
        addView(titleView);

        tagContainer = new DynamicTagUI(activity);
        addView(tagContainer);
    }

    public final void onTagToggle(SmUtUI view, int tagId) {
        if (view.isChecked() == true) {
            view.setChecked(false);
        } else {
            view.setChecked(true);
        }

        // The listener runs after the toggle, so isTagSelected already returns the new state.
        if (clickListener != null)
            clickListener.onSelect(tagId);
    }

    public final void measureTags(int parentWidth, int parentHeight) {
        int childWidth;
        int childHeight;
        int childWidthMeasureSpec;
        int childHeightMeasureSpec;

        lastWidth = parentWidth;
        totalHeight = 0;

        // measure icon and titleView
        childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        measureChild(titleView, childWidthMeasureSpec, childHeightMeasureSpec);

        childWidth = titleView.getMeasuredWidth();
        childHeight = titleView.getMeasuredHeight();

        // The icon is a square 9/20 of the title height. For example, a 40 px title gives an 18 px
        // icon.
        childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(childHeight * 9 / 20, MeasureSpec.EXACTLY);
        childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(childHeight * 9 / 20, MeasureSpec.EXACTLY);
        measureChild(icon, childWidthMeasureSpec, childHeightMeasureSpec);
        totalHeight += (childHeight + padding.top + padding.bottom);

        // measure tag container
        childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(parentWidth - margin.left - margin.right, MeasureSpec.AT_MOST);
        // The tag container may use the width minus both margins. Its height is left unlimited so
        // every row of tags is measured.
        childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(parentHeight - childHeight, MeasureSpec.UNSPECIFIED);
        measureChild(tagContainer, childWidthMeasureSpec, childHeightMeasureSpec);

        childWidth = tagContainer.getMeasuredWidth();
        childHeight = tagContainer.getMeasuredHeight();
        totalHeight += (childHeight + margin.top + margin.bottom);
    }
}
