package com.example.epcr.ui.ui_element;

import com.example.epcr.R;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import unnamed.CatchModelListener;
import unnamed.Logger;

/**
 * Shows an icon and a title on one row, with the tag list below them. The measured height is
 * cached and reused for as long as the width stays the same and neither the title nor the tag
 * list has requested layout.
 */
public class SoTagUI extends ViewGroup {
    public Activity activity;
    public int lastWidth=0,contentHeight=0, textSizeUnit=TypedValue.COMPLEX_UNIT_DIP;
    public float textSize=18;
    public Rect margin = new Rect();   //title的外间距
    public Rect padding = new Rect();  //tagList的内间距
    public ImageView imageView;
    public TextView titleView;
    public DynamicTagUI tagList;
    public CatchModelListener listener=null;
    public int selectedIndex=-1; //已被选中的索引
    public SoTagUI(Context context) {
        super(context);
        activity = (Activity) context;
        initViews();
    }
    public SoTagUI(Context context, AttributeSet attr) {
        super(context,attr);
        activity = (Activity) context;
        initViews();
    }

    /**
     * 添加Tag
     * @param name  话题名
     * @param heat  热度，当大于0时显示正号 当小于0时显示负号
     * @param selected 是否选中
     */
    public void addTag(String name, int heat, boolean selected){
        SoUtUI tag = new SoUtUI(activity);
        tag.setIconSelected(selected);
        tag.setTitle(name);
        // The text size is applied only when a tag is created. Calling setTagTextSize afterwards
        // leaves existing tags unchanged.
        tag.setTitleTextSize(textSizeUnit, textSize);
        tag.setCount(heat);
        tagList.addTagView(tag);
        // The index is read after addTagView, so it is the new tag's child position. The tap
        // listener keeps this fixed value.
        int i = tagList.getChildCount()-1;
        tag.setOnTapListener(()->onTagClicked(i));
        if (selected){
            selectTag(i);
        }

    }

    /**
     * 选中指定索引的标签
     */
    public void selectTag(int index){
        // An index at or past the child count is ignored, and the current selection stays as it
        // is.
        if (index>=tagList.getChildCount()) return; //boundary checking
        // The previous tag is cleared first so that at most one tag shows the selected icon.
        // Reselecting the same index clears it and then sets it again.
        if (selectedIndex>=0){
            SoUtUI lastOne=(SoUtUI) tagList.getChildAt(selectedIndex);
            lastOne.setIconSelected(false);
        }
        SoUtUI selectedOne=(SoUtUI) tagList.getChildAt(index);
        selectedOne.setIconSelected(true);
        selectedIndex=index;
    }

    /**
     * 设置所有的标签大小
     * @param unit {@link TypedValue Unit}
     * @param size  size
     */
    public void setTagTextSize(int unit, float size){
        this.textSizeUnit=unit;
        this.textSize=size;
    }

    /**
     * 设置内边距
     * @param l left
     * @param t top
     * @param r right
     * @param b bottom
     */
    public void setInnerPadding(int l,int t,int r,int b){
        // Values are given in dp and stored in pixels. They are read by measureContent and
        // onLayout; the tag list's layout request has onMeasure measure them again.
        padding.left=Logger.dpToPx(activity,l);
        padding.top=Logger.dpToPx(activity,t);
        padding.right=Logger.dpToPx(activity,r);
        padding.bottom=Logger.dpToPx(activity,b);
        tagList.requestLayout();
    }

    /**
     * 设置点击事件监听
     * 只要点击，不管是否有选中效果，都会被回调
     * @param listener {@link CatchModelListener}
     */
    public void setOnTagClickListener(CatchModelListener listener){
        this.listener=listener;
    }

    /**
     * 设置主题是否可见
     * @param visible {@link View#setVisibility(int)}
     */
    public void setTitleVisible(boolean visible){
        if (visible)
        titleView.setVisibility(View.VISIBLE);
        else
        titleView.setVisibility(View.GONE);
    }

    /**
     * 设置主题文本
     */
    public void setTitle(String s){
        titleView.setText(s);
    }

    /**
     * 设置标题的外间距
     * @param l left
     * @param t top
     * @param r right
     * @param b bottom
     */
    public void setOuterMargin(int l,int t,int r,int b){
        margin.left=Logger.dpToPx(activity,l);
        margin.top=Logger.dpToPx(activity,t);
        margin.right=Logger.dpToPx(activity,r);
        margin.bottom=Logger.dpToPx(activity,b);
        tagList.requestLayout();
    }

    /**
     * 初始化视图
     */
    public final void initViews(){
        imageView =new ImageView(activity);
        imageView.setImageResource(R.drawable.ic_ling_xing);
        imageView.setAlpha(0.9f);
        addView(imageView);

        titleView=new TextView(activity);
        titleView.setText("'标题'");
        titleView.setTextColor(Color.BLACK);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        titleView.setTypeface(TextHY65.getFont());
        titleView.setAlpha(0.9f);
        addView(titleView);

        tagList=new DynamicTagUI(activity);
        addView(tagList);
    }

    /**
     * Selection is updated before the listener runs, so selectedIndex already matches the tap. The
     * listener fires even when the tag was already selected.
     */
    public final void onTagClicked(int index){
        selectTag(index);

        if (listener!=null) listener.onItemClick(index);
    }

    /**
     * 测量内容
     */
    public final void measureContent(int widthSpec, int heightSpec){
        // widthSpec and heightSpec here are plain sizes taken from onMeasure, not MeasureSpecs.
        lastWidth = widthSpec;
        contentHeight = 0;
        measureChild(titleView,0,0);
        int w= titleView.getMeasuredWidth();
        int h=titleView.getMeasuredHeight();
        // The icon is a square 9/20 of the title height. For example, a 40px title gives an 18px
        // icon.
        int wh=MeasureSpec.makeMeasureSpec(h*9/20,MeasureSpec.EXACTLY);
        measureChild(imageView,wh,wh);

        // contentHeight ends up as margin.top + margin.bottom + title height + padding.top +
        // padding.bottom + tag list height.
        contentHeight+= margin.top+margin.bottom+ titleView.getMeasuredHeight();
            // The tag list may use the width minus horizontal padding. For example, 1080 minus 16
            // + 16 gives 1048.
            int wSpec= MeasureSpec.makeMeasureSpec(widthSpec-padding.left-padding.right,MeasureSpec.AT_MOST);
            // UNSPECIFIED lets the list report its full wrapped height. The size part of this spec
            // is ignored.
            int hSpec= MeasureSpec.makeMeasureSpec(heightSpec-h,MeasureSpec.UNSPECIFIED);    //未知高度，但要计算
            measureChild(tagList,wSpec,hSpec);
            w=tagList.getMeasuredWidth();
            h=tagList.getMeasuredHeight();

            contentHeight+=padding.top+padding.bottom+tagList.getMeasuredHeight();

    }
    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // The icon is indented past padding.left by textSize/1.8, truncated. With textSize 18 that
        // is 10px.
        int l0=padding.left+(int)(textSize/1.8),
                r0=l0+imageView.getMeasuredWidth(),
                t0=margin.top+(titleView.getMeasuredHeight()-imageView.getMeasuredHeight())/2,
                b0=t0+imageView.getMeasuredHeight();
        // The title starts margin.left to the right of the icon.
        int l1=r0+margin.left,
                r1=l1+titleView.getMeasuredWidth(),
                t1=margin.top,
                b1=t1+titleView.getMeasuredHeight();
        int r2=tagList.getMeasuredWidth()+padding.left+padding.right,
                b2=b1+tagList.getMeasuredHeight()+padding.top+padding.bottom;

        imageView.layout(l0,t0,r0,b0);
        titleView.layout(l1,t1,r1,b1);
        // The tag list starts below the title row plus padding.top.
        tagList.layout(padding.left, b1+padding.top, r2,b2);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // This sets a provisional size, which is always overwritten below.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // Content is remeasured when the width changes or a tag, the title, margin or padding
        // changed. Otherwise the cached lastWidth and contentHeight are reused.
        if (widthSize!=lastWidth || tagList.isLayoutRequested() || titleView.isLayoutRequested()){
            measureContent(widthSize,heightSize);
            setMeasuredDimension(lastWidth,contentHeight);
        }else {
            setMeasuredDimension(lastWidth,contentHeight);
        }
    }

}
