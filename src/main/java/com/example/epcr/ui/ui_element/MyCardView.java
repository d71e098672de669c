/*
 * A card view with a separate radius for each corner, read from the MyCardView styleable
 * attributes. The constructors that take attributes set CardView's own uniform radius to zero.
 * Rounding is instead done in onDraw, which clips the canvas to a rounded rectangle with
 * per-corner radii before the card draws itself.
 */
package com.example.epcr.ui.ui_element;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;

import androidx.cardview.widget.CardView;

import com.example.epcr.R;

public class MyCardView extends CardView {

    public float topLeftRadius;
    public float topRightRadius;
    public float bottomRightRadius;
    public float bottomLeftRadius;

    /**
     * When built from code, this constructor reads no attributes and keeps CardView's own radius,
     * so all four corner fields stay 0 unless they are assigned later.
     */
    public MyCardView(Context context) {
        super(context);
    }

    /**
     * Takes the view's drawing bounds, which include any scroll offset, as floats for
     * Path.addRoundRect.
     */
    private RectF getRectF( ) {
        Rect rect = new Rect();
        getDrawingRect(rect);
        return new RectF(rect);
    }

    public MyCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setRadius(0);// 去掉CardView自带的圆角,由onDraw裁剪
        // A missing attribute falls back to 0, which gives a square corner. The TypedArray is
        // recycled as soon as all four values are read.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.MyCardView);
        topLeftRadius = ta.getDimension(R.styleable.MyCardView_top_left_radius, 0);
        topRightRadius = ta.getDimension(R.styleable.MyCardView_top_right_radius, 0);
        bottomRightRadius = ta.getDimension(R.styleable.MyCardView_bottom_right_radius, 0);
        bottomLeftRadius = ta.getDimension(R.styleable.MyCardView_bottom_left_radius, 0);
        ta.recycle();
        setBackground(new ColorDrawable());
    }

    public MyCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setRadius(0);// 去掉CardView自带的圆角,由onDraw裁剪
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.MyCardView);
        topLeftRadius = ta.getDimension(R.styleable.MyCardView_top_left_radius, 0);
        topRightRadius = ta.getDimension(R.styleable.MyCardView_top_right_radius, 0);
        bottomRightRadius = ta.getDimension(R.styleable.MyCardView_bottom_right_radius, 0);
        bottomLeftRadius = ta.getDimension(R.styleable.MyCardView_bottom_left_radius, 0);
        ta.recycle();
        setBackground(new ColorDrawable());
    }

    @Override
    public void onDraw(Canvas canvas) {
        Path path = new Path();
        RectF rectF = getRectF();
        // The radii array holds an x,y pair for each corner, going clockwise from top-left. For
        // example, top radii of 16 with bottom radii of 0 round only the upper two corners.
        path.addRoundRect(rectF, new float[]{topLeftRadius, topLeftRadius, topRightRadius,
                topRightRadius, bottomRightRadius, bottomRightRadius, bottomLeftRadius, bottomLeftRadius},
                Path.Direction.CW);
        // Intersecting with the current clip means the rounded shape only narrows the area the
        // canvas already allows.
        canvas.clipPath(path, Region.Op.INTERSECT);
        super.onDraw(canvas);
    }

}
