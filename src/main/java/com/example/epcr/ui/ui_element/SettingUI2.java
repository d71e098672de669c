/*
 * Extends the settings row with a round photo placed left of the arrow. The photo view is created
 * only after the parent constructor has inflated the row, because it is added to that row's
 * container.
 */
package com.example.epcr.ui.ui_element;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.example.epcr.R;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.shape.ShapeAppearanceModel;

import unnamed.AppUtils;
import unnamed.Logger;

// class SettingUI2 : class SettingUI
// adds a photo to the left of the arrow icon
public class SettingUI2 extends SettingUI {
    public ShapeableImageView photoImage;

    public SettingUI2(Context context) {
        super(context);
        initPhoto();
    }

    public SettingUI2(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPhoto();
    }

    private void initPhoto() {
        photoImage = new ShapeableImageView(activity);

        photoImage.setScaleType(ImageView.ScaleType.CENTER_CROP);

        // The two style resources passed to the builder together define the photo's shape.
        ShapeAppearanceModel shape = ShapeAppearanceModel.builder(activity, R.style.circleImageStyle, R.style.customShape).build();
        photoImage.setShapeAppearanceModel(shape);

        // Width and height of 0 with a 1:1 ratio, pinned to the container's top and bottom, make
        // the photo a square as tall as the container minus both vertical margins. Its right edge
        // sits left of the arrow, with a gap converted by Logger.dpToPx from 10.
        ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(0, 0);
        params.width = 0;
        params.height = 0;
        params.dimensionRatio = "1:1";
        params.topMargin = Logger.dpToPx(activity, 5);
        params.bottomMargin = Logger.dpToPx(activity, 5);
        params.rightMargin = Logger.dpToPx(activity, 10);
        params.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
        params.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
        params.rightToLeft = R.id.setting_arrow;

        container.addView(photoImage, params);
    }

    /**
     * setPhoto shows a bitmap that is already available, while loadPhoto hands the view to
     * AppUtils.loadImageWithTag instead.
     */
    public void setPhoto(Bitmap bitmap) {
        photoImage.setImageBitmap(bitmap);
    }

    public void loadPhoto(String id, String scope) {
        AppUtils.loadImageWithTag(id, scope, photoImage, activity);
    }
}
