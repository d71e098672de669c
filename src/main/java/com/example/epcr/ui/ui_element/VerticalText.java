/*
 * Draws one line of text turned to read from bottom to top along the right edge of the view.
 * onMeasure sizes the view from the paint alone: the text's width becomes the height and the
 * font's line height becomes the width. onDraw then lays the text along a vertical path of that
 * height. The paint holds the size, colour and TextHY65 typeface; setText and setTextSize request
 * layout because they change the measured size, while setTextColor only redraws.
 */
package com.example.epcr.ui.ui_element;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.example.epcr.R;

import unnamed.Logger;

/**
 * 竖显文本
 */
public class VerticalText extends View {
    public Activity activity;
    public Paint paint=new Paint();
    public float textSize=30;
    public int   textColor= Color.argb(204,0,0,0);
    public String        text="";
    public VerticalText(Context context) {
        super(context);
        activity=(Activity)context;
        initPaint();
    }
    public VerticalText(Context context, AttributeSet attr){
        super(context, attr);
        TypedArray a=context.obtainStyledAttributes(attr,R.styleable.VerticalText);

        // 0: 文本, 1: 字号
        text=a.getString(0);
        // An absent text attribute becomes an empty string, so measureText and drawTextOnPath
        // never receive null.
        if (text==null)text="";

        // getDimension returns pixels already converted from the attribute's unit, with 30 px when
        // the attribute is absent.
        textSize=a.getDimension(1, 30);
        a.recycle();
        initPaint();
    }
    public final void initPaint(){
        paint.setTextSize(textSize);
        paint.setTypeface(TextHY65.getFont());
        paint.setColor(textColor);
        paint.setAntiAlias(true);
    }

    /**
     * 获取文本内容
     */
    public String getText(){
        return this.text;
    }
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w=getWidth(),
                h=getHeight();
        Path path=new Path();
        // The path runs from the bottom-right corner up to the top-right one, so glyphs advance
        // upward and stand on the left side of the path, inside the view.
        path.moveTo(w,h);
        path.lineTo(w,0);
        Paint.FontMetrics metrics=paint.getFontMetrics();
        // A negative vertical offset equal to the font's bottom metric shifts the baseline left,
        // into the view, so descenders are not cut off at the right edge.
        canvas.drawTextOnPath(text,path,0,-metrics.bottom,paint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The super result is overwritten and the measure specs are ignored; for example, text
        // 60.4 px long with ascent -27.8 and descent 7.3 measures 35 wide by 60 tall.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        float w=paint.measureText(text);
        float h=paint.descent()-paint.ascent();
        setMeasuredDimension(Math.round(h),Math.round(w));
    }

    public void setText(String s){
        if (s==null) s="";
        text=s;
        requestLayout();
    }
    public void setTextColor(int color){
        textColor=color;
        paint.setColor(textColor);
        invalidate();
    }
    public void setTextSize(int sp){

        // The value goes through Logger.dpToPx straight to the paint; layout is requested because
        // both measured sides depend on the text size.
        paint.setTextSize(Logger.dpToPx(getContext(),sp));
        requestLayout();
    }
}
